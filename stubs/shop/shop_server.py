#!/usr/bin/env python3
"""Stand-in for the shop API behind http://www.shop.example/api/ (the real server can't be had).

It answers the app's requests from a JSON data file, read again on each request, as
{"code": "...", "msg": "...", "rst": [{...}, ...]} with every value a string, and serves the
placeholder images and the apk that the rows name. Run it as

    python3 stubs/shop/shop_server.py [--data FILE] [--address 127.0.0.1] [--port 80] [--feedback FILE]

and send www.shop.example to the address (the tests do it with -Djdk.net.hosts.file).
"""
import argparse
import json
import os
import re
import struct
import sys
import tempfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def png(name):
    """A plain 64x64 PNG of one colour, taken from the name, so that each picture differs."""
    rgb = bytes(zlib.crc32(name.encode()).to_bytes(4, "big")[:3])
    raw = b"".join(b"\0" + rgb * 64 for _ in range(64))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 64, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Shop(BaseHTTPRequestHandler):
    # HTTP/1.1, so that a POST that expects 100-continue gets it at once
    protocol_version = "HTTP/1.1"
    data_file = os.path.join(HERE, "data.json")
    feedback_file = os.path.join(tempfile.gettempdir(), "shop-feedback.txt")

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True)
        self.answer(form)

    def answer(self, form):
        url = urlsplit(re.sub("/+", "/", self.path))
        args = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        args.update({k: v[-1] for k, v in form.items()})
        name = url.path.rsplit("/", 1)[-1]
        with open(self.data_file, encoding="utf-8") as f:
            data = json.load(f)
        if name.endswith(".png"):
            return self.send(200, "image/png", png(name))
        if name.endswith(".apk"):
            return self.send(200, "application/vnd.android.package-archive",
                             ("placeholder apk " + name).encode())
        if name == "news.aspx":
            feed = args.get("type", "")
            size = data["page_size"].get(feed, 10)
            page = int(args.get("page") or 1)
            rows = data["news"].get(feed, [])[(page - 1) * size:page * size] if page > 0 else []
            return self.json("100", "", rows)
        if name == "yjfk.aspx":
            if not args.get("cont", "").strip():
                return self.json("101", data["feedback_empty"], [])
            with open(self.feedback_file, "a", encoding="utf-8") as f:
                f.write(json.dumps({"phone": args.get("phone", ""), "cont": args["cont"]},
                                   ensure_ascii=False) + "\n")
            return self.json("100", data["feedback_thanks"], [])
        table = {"ad.aspx": "ad", "update.aspx": "update", "tui.aspx": "tui"}.get(name)
        if table is None:
            return self.send(404, "text/plain", b"not found")
        return self.json("100", "", data[table])

    def json(self, code, msg, rows):
        body = json.dumps({"code": code, "msg": msg, "rst": rows}, ensure_ascii=False)
        self.send(200, "application/json; charset=utf-8", body.encode("utf-8"))

    def send(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Connection", "close")
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("shop: " + fmt % args + "\n")


def main():
    parser = argparse.ArgumentParser(description="shop API stand-in")
    parser.add_argument("--data", default=Shop.data_file)
    parser.add_argument("--address", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=80)
    parser.add_argument("--feedback", default=Shop.feedback_file)
    opts = parser.parse_args()
    Shop.data_file, Shop.feedback_file = opts.data, opts.feedback
    server = ThreadingHTTPServer((opts.address, opts.port), Shop)
    print("listening on %s:%d" % (opts.address, opts.port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
