// Stand-in for the app's web API, which can't be had here. Run: java stubs/ApiServer.java <port> <data folder>
// It serves the data folder under /api/ on 127.0.0.1, appends posted enquiries to enquiries.txt and logs each request.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;

public class ApiServer
{
    public static void main(String[] args) throws IOException
    {
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/", exchange ->
        {
            String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            System.out.println(call);
            Path icon = data.resolve("icons").resolve(Path.of(call).getFileName());
            byte[] body = {};
            int status = 200;
            if (call.equals("GET /api/phone"))
            {
                body = Files.readString(data.resolve("phone.txt")).trim().getBytes();
            } else if (call.equals("GET /api/categories"))
            {
                body = Files.readAllBytes(data.resolve("categories.json"));
            } else if (call.startsWith("GET /api/icons/") && Files.isRegularFile(icon))
            {
                body = Files.readAllBytes(icon);
            } else if (call.equals("POST /api/enquiry"))
            {
                String fields = String.join(" | ", new String(exchange.getRequestBody().readAllBytes()).split("&"));
                Files.writeString(data.resolve("enquiries.txt"), URLDecoder.decode(fields, "UTF-8").replaceAll("\\s+", " ") + "\n",
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                body = "success".getBytes();
            } else
            {
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("listening on " + server.getAddress());
    }
}
