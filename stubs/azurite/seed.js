// Part of the stand-in for Azure Blob storage (Azurite on 127.0.0.1:10000): creates the containers the app
// uses (fmstorage, chatimages) with public blob access and uploads a small placeholder PNG (one solid shape)
// for every image name that the stand-in server's data (stubs/server/data.json) refers to.
// Requests are signed with Azurite's documented development account key (devstoreaccount1).
'use strict';
const http = require('http'), crypto = require('crypto'), zlib = require('zlib'), fs = require('fs'), path = require('path');

const ACCOUNT = 'devstoreaccount1';
const KEY = Buffer.from('Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==', 'base64');
const HOST = '127.0.0.1', PORT = Number(process.env.AZURITE_BLOB_PORT || 10000), VERSION = '2021-12-02';

function request(method, resource, query, headers, body) {
  body = body || Buffer.alloc(0);
  headers = Object.assign({'x-ms-date': new Date().toUTCString(), 'x-ms-version': VERSION}, headers);
  const xms = Object.keys(headers).filter(h => h.startsWith('x-ms-')).sort().map(h => h + ':' + headers[h] + '\n').join('');
  const q = Object.keys(query).sort().map(k => '\n' + k + ':' + query[k]).join('');
  const type = headers['Content-Type'] || '';
  const toSign = [method, '', '', body.length ? String(body.length) : '', '', type, '', '', '', '', '', ''].join('\n') + '\n'
      + xms + '/' + ACCOUNT + '/' + ACCOUNT + resource + q;
  headers.Authorization = 'SharedKey ' + ACCOUNT + ':' + crypto.createHmac('sha256', KEY).update(toSign, 'utf8').digest('base64');
  headers['Content-Length'] = body.length;
  const qs = Object.keys(query).map(k => k + '=' + encodeURIComponent(query[k])).join('&');
  return new Promise((resolve, reject) => {
    const r = http.request({host: HOST, port: PORT, method, headers, path: '/' + ACCOUNT + resource + (qs ? '?' + qs : '')}, res => {
      let text = '';
      res.on('data', d => text += d);
      res.on('end', () => resolve({status: res.statusCode, text}));
    });
    r.on('error', reject);
    r.end(body);
  });
}

// ---- a PNG with one solid shape (circle, square or triangle) on a light background ----
const CRC = new Int32Array(256).map((_, n) => { let c = n; for (let k = 0; k < 8; k++) c = c & 1 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1; return c; });
function crc32(buf) { let c = -1; for (const b of buf) c = CRC[(c ^ b) & 255] ^ (c >>> 8); return (c ^ -1) >>> 0; }
function chunk(type, data) {
  const len = Buffer.alloc(4), crc = Buffer.alloc(4), td = Buffer.concat([Buffer.from(type), data]);
  len.writeUInt32BE(data.length); crc.writeUInt32BE(crc32(td));
  return Buffer.concat([len, td, crc]);
}
function png(name) {
  const size = 96, h = crypto.createHash('md5').update(name).digest();
  const color = [h[0] | 64, h[1] | 64, h[2] | 64], shape = h[3] % 3, rows = [];
  for (let y = 0; y < size; y++) {
    const row = Buffer.alloc(1 + size * 3);
    for (let x = 0; x < size; x++) {
      const dx = x - size / 2 + 0.5, dy = y - size / 2 + 0.5;
      const inside = shape === 0 ? dx * dx + dy * dy < 34 * 34 : shape === 1 ? Math.abs(dx) < 30 && Math.abs(dy) < 30 : y > 16 && y < 80 && Math.abs(dx) < (y - 16) / 2;
      const c = inside ? color : [245, 245, 245];
      row[1 + x * 3] = c[0]; row[2 + x * 3] = c[1]; row[3 + x * 3] = c[2];
    }
    rows.push(row);
  }
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0); ihdr.writeUInt32BE(size, 4); ihdr[8] = 8; ihdr[9] = 2;
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(rows))), chunk('IEND', Buffer.alloc(0))]);
}

// ---- the image names the server's data refers to ----
function imageNames(file) {
  const names = new Set(['images/0.jpg', 'images/1.jpg', 'images/2.jpg', 'images/3.jpg', 'images/4.jpg', 'images/5.jpg']);
  (function walk(v) {
    if (typeof v === 'string') v.split(',').map(s => s.trim()).filter(s => /^[\w./-]+\.(png|jpe?g)$/i.test(s)).forEach(s => names.add(s));
    else if (v && typeof v === 'object') Object.values(v).forEach(walk);
  })(JSON.parse(fs.readFileSync(file, 'utf8')));
  return [...names].sort();
}

(async () => {
  const data = process.argv[2] || path.join(__dirname, '..', 'server', 'data.json');
  for (const c of ['fmstorage', 'chatimages']) {
    const r = await request('PUT', '/' + c, {restype: 'container'}, {'x-ms-blob-public-access': 'blob'});
    if (r.status !== 201 && r.status !== 409) throw new Error('container ' + c + ': ' + r.status + ' ' + r.text);
  }
  const names = imageNames(data);
  for (const n of names) {
    const r = await request('PUT', '/fmstorage/' + n, {}, {'x-ms-blob-type': 'BlockBlob', 'Content-Type': 'image/png'}, png(n));
    if (r.status !== 201) throw new Error('blob ' + n + ': ' + r.status + ' ' + r.text);
  }
  console.log('seeded ' + names.length + ' images into fmstorage');
})().catch(e => { console.error(e.message); process.exit(1); });
