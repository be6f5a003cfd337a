#!/usr/bin/env python3
"""Resolves android-deps.txt into android-deps.lock and the generated block of pom.xml.

Maven cannot walk the AndroidX/Google POM graph itself (AAR-only modules named without
<type>aar</type>, exact-version ranges that clash, alignment kept only in Gradle metadata),
so this walks it: Maven downloads the POMs, this reads them; the highest version wins, a
range counts as its lower bound, `align GROUP VER`, `pin G:A:V` and `exclude G:A` lines
override. Run it only when android-deps.txt changes:  python3 tools/resolve-android-deps.py
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    """Has Maven download the POMs (and their parents) that are not local yet."""
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
                    f"<groupId>x</groupId><artifactId>x</artifactId><version>1</version><packaging>pom</packaging>"
                    f"<dependencies>{deps}</dependencies></project>")
        subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"], check=True)


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def model(g, a, v):
    """Properties, dependencyManagement and dependencies of a POM, with its parents."""
    root = ET.parse(pom_path(g, a, v)).getroot()
    props, managed = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None:
        pg, pa, pv = text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version")
        if not os.path.exists(pom_path(pg, pa, pv)):
            fetch([(pg, pa, pv)])
        pp, pm, _, _ = model(pg, pa, pv)
        props.update(pp)
        managed.update(pm)
    props.update({"project.version": v, "project.groupId": g, "version": v, "pom.version": v})
    pr = root.find(NS + "properties")
    if pr is not None:
        for p in pr:
            props[p.tag.replace(NS, "")] = (p.text or "").strip()

    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dm = root.find(NS + "dependencyManagement/" + NS + "dependencies")
    if dm is not None:
        for d in dm:
            managed[(sub(text(d, "groupId")), sub(text(d, "artifactId")))] = sub(text(d, "version") or "")
    deps = []
    ds = root.find(NS + "dependencies")
    if ds is not None:
        for d in ds:
            if text(d, "optional") == "true" or (text(d, "scope") or "compile") not in ("compile", "runtime"):
                continue
            dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
            dv = sub(text(d, "version") or managed.get((dg, da), ""))
            m = re.match(r"^[\[(]([^,\])]*)", dv)
            if m:
                dv = m.group(1)
            deps.append((dg, da, dv))
    return props, managed, deps, text(root, "packaging") or "jar"


def main():
    roots, aligns, pins, excludes = [], {}, {}, set()
    for line in open(os.path.join(ROOT, "android-deps.txt")):
        w = line.split("#")[0].split()
        if not w:
            continue
        if w[0] == "align":
            aligns[w[1]] = w[2]
        elif w[0] == "pin":
            g, a, v = w[1].split(":")
            pins[(g, a)] = v
        elif w[0] == "exclude":
            excludes.add(tuple(w[1].split(":")))
        else:
            roots.append(tuple(w[0].split(":")))

    def choose(g, a, v, cur):
        if (g, a) in pins:
            return pins[(g, a)]
        if g in aligns:
            return aligns[g]
        return v if cur is None or vkey(v) > vkey(cur) else cur

    chosen, edges, kind = {}, {}, {}
    for g, a, v in roots:
        chosen[(g, a)] = choose(g, a, v, chosen.get((g, a)))
    done = set()
    while True:
        todo = [(g, a, v) for (g, a), v in chosen.items() if (g, a, v) not in done]
        if not todo:
            break
        fetch(todo)
        for g, a, v in todo:
            done.add((g, a, v))
            _, _, deps, packaging = model(g, a, v)
            kind[(g, a)] = "aar" if packaging == "aar" else "jar"
            edges[(g, a)] = []
            for dg, da, dv in deps:
                if (dg, da) in excludes or not dv:
                    continue
                edges[(g, a)].append((dg, da))
                chosen[(dg, da)] = choose(dg, da, dv, chosen.get((dg, da)))
    order, seen = [], set()

    def visit(ga):  # dependents before dependencies
        if ga in seen:
            return
        seen.add(ga)
        for d in edges.get(ga, []):
            visit(d)
        order.append(ga)
    for g, a, _ in roots:
        visit((g, a))
    order.reverse()
    with open(os.path.join(ROOT, "android-deps.lock"), "w") as f:
        f.write("# generated by tools/resolve-android-deps.py from android-deps.txt\n")
        for g, a in order:
            f.write(f"{g}:{a}:{chosen[(g, a)]}|{kind[(g, a)]}\n")
    block = "".join(
        f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{chosen[(g, a)]}</version>"
        + ("<type>aar</type>" if kind[(g, a)] == "aar" else "")
        + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n"
        for g, a in order)
    pom = os.path.join(ROOT, "pom.xml")
    s = open(pom).read()
    s = re.sub(r"(<!-- android-deps:begin -->\n).*?(\s*<!-- android-deps:end -->)",
               lambda m: m.group(1) + block.rstrip("\n") + m.group(2), s, flags=re.S)
    open(pom, "w").write(s)
    print(f"{len(order)} modules")


main()
