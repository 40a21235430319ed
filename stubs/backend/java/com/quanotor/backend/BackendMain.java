// Backend stand-in: starts the server by hand, on the given port or a free one, and prints its base URL.
package com.quanotor.backend;

import java.nio.file.Paths;

/** Usage: BackendMain [port] [seed.json]. Runs until the process is stopped. */
public class BackendMain {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = args.length > 1 ? new BackendServer(Paths.get(args[1])) : new BackendServer();
        server.start(port);
        System.out.println(server.baseUrl());
    }
}
