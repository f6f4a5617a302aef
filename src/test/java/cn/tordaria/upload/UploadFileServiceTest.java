/*
 * Starts a local HTTP server on a free port, sets the upload.url property to it, uploads a file
 * slightly longer than two parts, and checks that each part index arrives exactly once.
 */
package cn.tordaria.upload;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

public class UploadFileServiceTest {

  @Test
  public void uploadsEveryPartOfAFile() throws Exception {
    List<String> partCounts = new Vector<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes());
      // Keeps only the digits after the partCount field's blank line, which is the index sent with
      // that part.
      partCounts.add(body.replaceFirst("(?s).*?\"partCount\".*?\r\n\r\n(\\d+).*", "$1"));
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    System.setProperty("upload.url", "http://localhost:" + server.getAddress().getPort() + "/");
    File file = File.createTempFile("upload", ".bin");
    Files.write(file.toPath(), new byte[Config.PART_SIZE * 2 + 1]);
    try {
      UploadFileService.main(new String[] {file.getPath()});
    } finally {
      server.stop(0);
    }
    // Sorted because parts can finish in any order across the upload tasks.
    partCounts.sort(null);
    assertEquals(List.of("0", "1", "2"), partCounts);
  }
}
