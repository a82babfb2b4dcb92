#!/usr/bin/env python3
"""Stand-in for the statistics server, which can't be had here.

Listens on 127.0.0.1:18080 (DataStatisticsConstantDefine.SERVER_URL), takes the POST of
DataStatisticsCommitTask, prints each record it receives (type, id, data) and answers 200;
a body that is not such JSON gets 400.
"""
import json
from http.server import BaseHTTPRequestHandler, HTTPServer


class StatisticHandler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            upload = json.loads(body)
            records = upload["records"]
            if not all({"type", "id", "data"} <= set(record) for record in records):
                raise ValueError("record without type, id or data")
        except (ValueError, KeyError, TypeError):
            self.send_response(400)
            self.end_headers()
            return
        for record in records:
            print(record["type"], record["id"], record["data"], flush=True)
        self.send_response(200)
        self.end_headers()


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", 18080), StatisticHandler).serve_forever()
