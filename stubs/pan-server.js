// Stand-in for the pan server, which can't be had here: one account in memory; prints its port.
const http = require('http');
let dirs = [], files = [];
process.argv.slice(2).forEach((a, i) => {
  const m = /^(.+):(\d+)$/.exec(a);
  if (m) files.push({ id: i + 1, name: m[1], size: +m[2], created: i + 1 }); else dirs.push(a);
});
http.createServer(async (req, res) => {
  let body = '', ok = false, i;
  for await (const c of req) body += c;
  const path = new URL(req.url, 'http://localhost').pathname, b = JSON.parse(body || '{}');
  if (path === '/api/list') return res.end(JSON.stringify({ ok: true, dirs: [...dirs].sort(), files }));
  if (path === '/api/file/delete' && (i = files.findIndex(f => f.id === b.file_id)) >= 0) { files.splice(i, 1); ok = true; }
  if (path === '/api/dir/rename' && (i = dirs.indexOf(b.old)) >= 0 && b.new && !dirs.includes(b.new)) { dirs[i] = b.new; ok = true; }
  if (path === '/api/dir/delete' && (i = dirs.indexOf(b.name)) >= 0) { dirs.splice(i, 1); ok = true; }
  res.end(JSON.stringify({ ok }));
}).listen(0, '127.0.0.1', function () { console.log(this.address().port); });
