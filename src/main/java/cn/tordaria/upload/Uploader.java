package cn.tordaria.upload;

/**
 * Each UploadTask calls upload once for every part it takes from the queue.
 */
public interface Uploader {
  /**
   * 上传一个block块
   * @param part
   */
  public void upload(UploadFileService.Part part);

  /**
   * 通知任务处理结束
   * @param fileId 文件ID
   * @param endTime 结束时间，单位：毫秒
   */
  public void done(String fileId, long endTime);
}
