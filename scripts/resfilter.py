#!/usr/bin/env python3
"""Rewrites the libraries' resources (copied under the folder given) into what Debian's aapt 1 reads:
expands <macro>s, writes <id>/<dimen>% in aapt 1's item form, drops format= on android: attrs in
styleables, turns @id/ into @+id/ outside values, and drops android:lStar (absent from API 29)."""
import os, re, sys

root = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(".xml")]
macro_def = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
macros = {}
for p in files:
    for m in macro_def.finditer(open(p, encoding="utf-8").read()):
        macros[m.group(1)] = m.group(2).strip()
for p in files:
    s = open(p, encoding="utf-8").read()
    t = macro_def.sub("", s)
    for _ in range(3):
        t = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
    if os.path.basename(os.path.dirname(p)).startswith("values"):
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
        t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", t)
        t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", t)
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", t)
        t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", t)
    else:
        t = t.replace('="@id/', '="@+id/')
    t = re.sub(r'\s+android:lStar="[^"]*"', "", t)
    if t != s:
        open(p, "w", encoding="utf-8").write(t)
