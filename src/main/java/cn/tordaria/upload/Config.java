/*
 * Holds fixed upload settings: the target URL, which the upload.url system property can override,
 * request field names, thread limits, a 120000 ms per-part timeout and a 102400-byte part size.
 */
package cn.tordaria.upload;

/**
 * Every member is a public static final constant, so callers read values directly without creating
 * an instance.
 */
public class Config {
  /**
   * 上传的url
   */
  public static final String URL =
      System.getProperty("upload.url", "http://192.168.1.100:8080/ssm/common/upload");

  /** 文件名字段名称 */
  public static final String KEY_FILE_NAME = "fileName";

  /** 文件块数字段名称 */
  public static final String PART_COUNT = "partCount";

  /** 文件字段名称 */
  public static final String KEY_FILE = "file";

  /** 最大上传线程数 */
  public static final int MAX_UPLOAD = 5;

  /** 每个Part的上传超时时间，单位：毫秒 */
  public static final int PART_UPLOAD_TIMEOUT = 1000 * 120;

  /** 每个Part块大小，单位：字节 */
  public static final int PART_SIZE = 1024 * 100;

  /**
   * 最大读取文件线程数<br>
   * <ul>
   * <li>该数的值为保存文件每个块数据的容器大小。因为没有办法控制容器中有多少个magic object，所有可以通过这个值来
   * 尽可能的触发数据保存完成</li>
   * </ul>
   */
  public static final int MAX_READ = 5;

}
