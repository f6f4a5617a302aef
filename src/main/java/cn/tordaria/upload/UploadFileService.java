/*
 * Reads a file in fixed-size parts on one pool thread and passes them through a bounded queue to
 * several upload tasks that share this service. Each part is posted as a multipart request
 * carrying the file name, the part index and the bytes. upload(File) waits for the reader and
 * every task before calling done.
 */
package cn.tordaria.upload;

import java.io.*;
import java.util.concurrent.*;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/** 分块上传文件服务：读取文件的各个块，由多个上传任务并行上传 */
public class UploadFileService implements Uploader {

  /** 文件块，index从0开始；NULL为结束标记 */
  public record Part(String fileName, int index, byte[] data) {
    /**
     * End marker, put once by the reader after the last part; its index of -1 is never a real part
     * index.
     */
    public static final Part NULL = new Part(null, -1, null);
  }

  @Override
  public void upload(Part part) {
    try {
      Request.Post(Config.URL).socketTimeout(Config.PART_UPLOAD_TIMEOUT)
          .body(MultipartEntityBuilder.create()
              .addTextBody(Config.KEY_FILE_NAME, part.fileName())
              .addTextBody(Config.PART_COUNT, String.valueOf(part.index()))
              .addBinaryBody(Config.KEY_FILE, part.data(), ContentType.DEFAULT_BINARY, part.fileName())
              .build())
          .execute().returnContent();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void done(String fileId, long endTime) {
    System.out.println(fileId + " uploaded at " + endTime);
  }

  /** 分块上传一个文件，任一块失败则停止全部任务并抛出 */
  public void upload(File file) throws Exception {
    String name = file.getName();
    ExecutorService pool = Executors.newFixedThreadPool(Config.MAX_UPLOAD + 1);
    try (InputStream in = new FileInputStream(file)) {
      // The queue is bounded, so put blocks the reader when uploads fall behind, which caps the
      // parts held in memory.
      BlockingQueue<Part> parts = new ArrayBlockingQueue<>(Config.MAX_READ);
      CompletionService<String> tasks = new ExecutorCompletionService<>(pool);
      for (int i = 0; i < Config.MAX_UPLOAD; i++) {
        tasks.submit(new UploadTask(name + "-" + i, this, parts));
      }
      tasks.submit(() -> {
        byte[] data;
        // An empty array means end of file, e.g. 2*PART_SIZE+1 bytes give parts 0, 1 and 2, the
        // last part holding one byte.
        for (int i = 0; (data = in.readNBytes(Config.PART_SIZE)).length > 0; i++) {
          parts.put(new Part(name, i, data));
        }
        parts.put(Part.NULL);
        return name;
      });
      for (int i = 0; i <= Config.MAX_UPLOAD; i++) {
        // Takes one result per submitted task in completion order; get rethrows the first failure
        // as ExecutionException.
        tasks.take().get();
      }
    } finally {
      // Interrupts any task still blocked on the queue after another one failed.
      pool.shutdownNow();
    }
    // Reached only when every task succeeded.
    done(name, System.currentTimeMillis());
  }

  public static void main(String[] args) throws Exception {
    UploadFileService service = new UploadFileService();
    for (String arg : args) {
      service.upload(new File(arg));
    }
  }
}
