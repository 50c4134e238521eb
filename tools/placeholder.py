#!/usr/bin/env python3
"""Writes a placeholder drawable: a small PNG of one solid colour (art that code shows), or a
<shape> XML (art that only layouts show).  tools/placeholder.py NAME '#RRGGBB' [png|xml]"""
import os, struct, sys, zlib
name, color = sys.argv[1], sys.argv[2].lstrip('#')
kind = sys.argv[3] if len(sys.argv) > 3 else 'png'
res = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src/main/res')
if kind == 'xml':
    os.makedirs(res + '/drawable', exist_ok=True)
    open('%s/drawable/%s.xml' % (res, name), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android">\n'
        '    <solid android:color="#%s" />\n</shape>\n' % color)
else:
    os.makedirs(res + '/drawable-xhdpi', exist_ok=True)
    r, g, b = bytes.fromhex(color[-6:])
    w = h = 16
    raw = b''.join(b'\0' + bytes([r, g, b]) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open('%s/drawable-xhdpi/%s.png' % (res, name), 'wb').write(png)
