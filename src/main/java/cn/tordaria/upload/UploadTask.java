/*
 * Drains file parts from a shared blocking queue and hands each to an uploader until it sees the
 * Part.NULL end marker. The marker is put back before stopping, so one marker ends every task
 * sharing the queue.
 */
package cn.tordaria.upload;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

/**
 * 分块上传任务
 */
public class UploadTask implements Callable<String> {
  private String name;

  /** 执行实际上传的上传器 */
  private Uploader uploader;

  /** 保存文件分块数据的阻塞队列 */
  private BlockingQueue<UploadFileService.Part> parts;

  public UploadTask(String name, Uploader uploader, BlockingQueue<UploadFileService.Part> parts) {
    this.name = name;
    this.uploader = uploader;
    this.parts = parts;
  }

  @Override
  public String call() throws Exception {
    while (true) {
      UploadFileService.Part part = parts.take();
      if (part == UploadFileService.Part.NULL) {
        // 放回结束标记，让其他上传任务也能结束
        parts.add(UploadFileService.Part.NULL);
        break;
      }

      uploader.upload(part);
    }
    // Returning the name lets whoever holds the Future tell which task finished.
    return name;
  }

}
