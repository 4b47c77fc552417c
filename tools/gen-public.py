#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml into a staged res/ dir so that aapt gives
resources the numbers the first commit's hand-written R classes hold.

Usage: gen-public.py <staged-app-res> <java-src-root> <library-res-dir>...
Ids are always defined (ids.xml); every other type is made public only where a resource of
that name exists in the app's or a library's res/.
"""
import glob, os, re, sys
from xml.etree import ElementTree

R_FILES = ["jp/jallanor/R$id.java", "jp/quavalor/popinfo/sdk/R$*.java",
           "androidx/fragment/R$id.java", "androidx/appcompat/R$string.java",
           "com/bumptech/glide/integration/okhttp/R$string.java"]
VALUE_TYPES = {"string", "color", "dimen", "bool", "integer", "array", "style", "attr", "plurals"}


def constants(src):
    """(type, field name, value) of each int constant in the listed R files."""
    for pattern in R_FILES:
        for path in sorted(glob.glob(os.path.join(src, pattern))):
            rtype = os.path.basename(path)[2:-5]
            text = open(path, encoding="utf-8").read()
            for name, value in re.findall(r"\b(\w+)\s*=\s*(\d{9,10})\s*;", text):
                yield rtype, name, int(value)


def existing(res_dirs):
    """{type: {field name: resource name}} of the resources defined in the res dirs."""
    found = {}
    for res in res_dirs:
        for d in glob.glob(os.path.join(res, "*")):
            kind = os.path.basename(d).split("-")[0]
            for f in glob.glob(os.path.join(d, "*")):
                if kind == "values":
                    try:
                        root = ElementTree.parse(f).getroot()
                    except ElementTree.ParseError:
                        continue
                    for e in root:
                        t = e.get("type") if e.tag == "item" else e.tag
                        t = {"string-array": "array", "integer-array": "array"}.get(t, t)
                        if t in VALUE_TYPES and e.get("name"):
                            n = e.get("name")
                            found.setdefault(t, {})[n.replace(".", "_")] = n
                else:
                    n = os.path.basename(f).split(".")[0]
                    found.setdefault(kind, {})[n] = n
    return found


def main():
    res, src, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
    have = existing([res] + libs)
    ids, public, seen = [], [], set()
    for rtype, field, value in constants(src):
        if (rtype, field) in seen:
            continue
        seen.add((rtype, field))
        if rtype == "id":
            ids.append(field)
            public.append((rtype, field, value))
        elif field in have.get(rtype, {}):
            public.append((rtype, have[rtype][field], value))
    values = os.path.join(res, "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "ids.xml"), "w") as out:
        out.write("<resources>\n")
        out.writelines('    <item type="id" name="%s"/>\n' % n for n in ids)
        out.write("</resources>\n")
    with open(os.path.join(values, "public.xml"), "w") as out:
        out.write("<resources>\n")
        out.writelines('    <public type="%s" name="%s" id="0x%08x"/>\n' % p for p in public)
        out.write("</resources>\n")


main()
