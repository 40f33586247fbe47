# Stand-in for the app's backend server (store lists, token posts, privacy page),
# written from the app's calls. Python 3 stdlib only.
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PRIVACY_HTML = (b"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Privacy policy</title>"
                b"</head><body><h1>Privacy policy</h1><p>This placeholder page is served by the local "
                b"stand-in backend for testing.</p></body></html>")


class Handler(BaseHTTPRequestHandler):
    apps = {}
    tokens_path = None
    lock = threading.Lock()

    def log_message(self, fmt, *args):
        pass

    def send_body(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, obj, code=200):
        self.send_body(code, json.dumps(obj).encode("ascii"), "application/json")

    def parts(self):
        return [p for p in urlsplit(self.path).path.split("/") if p]

    def do_GET(self):
        parts = self.parts()
        if parts == ["privacy.html"]:
            self.send_body(200, PRIVACY_HTML, "text/html; charset=utf-8")
        elif len(parts) == 4 and parts[:2] == ["service", "store"]:
            app = self.apps.get(parts[3])
            lists = app.get("lists", {}) if app else {}
            if parts[2] in lists:
                self.send_json({"status": True, "privacy_link": app.get("privacy_link", ""),
                                "ac_link": app.get("ac_link", ""), "data": lists[parts[2]]})
            else:
                self.send_json({"status": False})
        else:
            self.send_json({"status": False}, 404)

    do_HEAD = do_GET

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length > 0 else ""
        if self.parts() != ["service", "store", "app_inc"]:
            self.send_json({"status": False}, 404)
            return
        form = parse_qs(body)
        app_id = form.get("app_id", [""])[0]
        token = form.get("device_token", [""])[0]
        if not app_id or not token:
            self.send_json({"status": False})
            return
        with self.lock, open(self.tokens_path, "a", encoding="utf-8") as f:
            f.write(json.dumps({"app_id": app_id, "device_token": token}) + "\n")
        self.send_json({"status": True})


def main():
    parser = argparse.ArgumentParser(description="Stand-in backend for the launcher app.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=80)
    parser.add_argument("--data", default=os.path.join(HERE, "apps.json"))
    parser.add_argument("--tokens", default=os.path.join(HERE, "tokens.jsonl"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.apps = json.load(f)
    Handler.tokens_path = args.tokens
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("backend listening on %s:%d" % (args.host, args.port), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
