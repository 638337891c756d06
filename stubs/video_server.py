#!/usr/bin/env python3
"""Stand-in for the video list server, which is outside code: answers every GET on 127.0.0.1
with the list in videos.json beside this file. Port: the first argument (default 8080)."""
import http.server
import os
import sys

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "videos.json")


class VideoList(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        with open(DATA, "rb") as data:
            body = data.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
http.server.HTTPServer(("127.0.0.1", port), VideoList).serve_forever()
