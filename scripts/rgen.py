#!/usr/bin/env python3
"""Writes one R.java per library package (from each AAR's R.txt) with the ids aapt gave the app.
Usage: rgen.py APP_R_TXT AARS_DIR OUT_DIR APP_PACKAGE"""
import os, re, sys

app_r, aars, out, app_pkg = sys.argv[1:5]


def read(path):
    syms = {}
    for line in open(path, encoding="utf-8"):
        w = line.split(None, 3)
        if len(w) >= 3:
            syms[(w[1], w[2])] = (w[0], w[3].strip() if len(w) > 3 else "")
    return syms


app = read(app_r)
classes = {}
for name in sorted(os.listdir(aars)):
    rtxt, man = os.path.join(aars, name, "R.txt"), os.path.join(aars, name, "AndroidManifest.xml")
    if not os.path.exists(rtxt) or not os.path.getsize(rtxt) or not os.path.exists(man):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read()).group(1)
    if pkg == app_pkg:
        continue
    classes.setdefault(pkg, {}).update(read(rtxt))
for pkg, syms in classes.items():
    types = {}
    for (typ, name), (kind, _) in syms.items():
        if (typ, name) in app:
            kind, value = app[(typ, name)]
        elif kind == "int[]":
            value = "{ }"
        elif typ == "styleable" and "_android_" in name:
            value = app.get((typ, name.replace("_android_", "_")), ("int", "0"))[1]
        else:
            value = "0"
        types.setdefault(typ, []).append(f"    public static {kind} {name} = {value};\n")
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for typ in sorted(types):
            f.write(f"  public static final class {typ} {{\n{''.join(sorted(types[typ]))}  }}\n")
        f.write("}\n")
