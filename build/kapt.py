#!/usr/bin/env python3
"""The annotation processors' steps around kapt (Room, Epoxy), run by Maven (see pom.xml).

kapt.py stage TARGET  (generate-sources, after prepare.py copied the sources into TARGET/src-build)
    kapt's input, TARGET/kapt-src (hard links into src-build): the files that hold Room/Epoxy annotations
    and every build file whose class names they use, over and over (a name match is enough), less the
    files that are themselves processor output (Epoxy `X_`, `XBuilder`, `*_EpoxyHelper`,
    `EpoxyModelKotlinExtensions`; Room `*_Impl`): kapt would refuse to write a class that is already a
    source. A @Database whose `_Impl` and whose DAOs' `_Impl` classes the tree holds is left out: Room
    has nothing to add there. Files outside this set are not read by kapt, so they cannot stop it.
kapt.py drop TARGET   (generate-resources, after kapt)
    Deletes every generated class that the tree already holds (src/main/java or stubs/, same package and
    name), so the tree's own file is the one compiled and no class is defined twice. Lists what stays and
    what was dropped in TARGET/kapt-generated.txt; warns where the tree's copy is on the keep-out list
    (then neither copy is in the build).
"""
import fnmatch, os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MODE = sys.argv[1]
TARGET = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, 'target')
TREE = [os.path.join(ROOT, 'src/main/java'), os.path.join(ROOT, 'stubs')]

GENERATED_NAME = re.compile(r'.*(_|_Impl|_EpoxyHelper)\.(java|kt)$|EpoxyModelKotlinExtensions\w*\.kt$')
PROCESSOR_ANNOTATION = re.compile(r'@(?:androidx\.room\.)?(?:Database|Dao|Entity|TypeConverters?)\b|'
                                  r'@(?:com\.airbnb\.epoxy\.)?(?:EpoxyModelClass|ModelView|AutoModel)\b')
TYPE_DECLARATION = re.compile(r'^\s*(?:[\w@]+\s+)*?(?:class|interface|object|enum\s+class|enum|typealias|@interface)'
                              r'\s+(\w+)', re.M)
TOP_LEVEL_TYPE = re.compile(r'^(?:[\w@]+\s+)*?(?:class|interface|object|enum\s+class|enum|@interface)\s+(\w+)', re.M)
DAO_GETTER = re.compile(r'abstract\s+(?:fun\s+\w+\s*\(\s*\)\s*:\s*([\w.]+)|([\w.]+)\s+\w+\s*\(\s*\)\s*;)')


def read(path):
    return open(path, encoding='utf-8', errors='replace').read()


# ---------- stage ----------
def processor_output(path):
    """A source file the processors make themselves (the tree holds some of them)."""
    name = os.path.basename(path)
    if GENERATED_NAME.match(name):
        return True
    if name.endswith('Builder.java'):
        model = os.path.join(os.path.dirname(path), name[:-len('Builder.java')])
        if os.path.exists(model + '_.java'):
            return True
        for ext in ('.kt', '.java'):
            if os.path.exists(model + ext) and '@EpoxyModelClass' in read(model + ext):
                return True
    return False


def database_done(text, tree_names):
    """A @Database whose _Impl and whose DAOs' _Impl classes the tree already holds."""
    m = re.search(r'class\s+(\w+)', text[text.index('@Database'):])
    daos = [(a or b).split('.')[-1] for a, b in DAO_GETTER.findall(text)]
    return bool(m) and all(n + '_Impl' in tree_names for n in [m.group(1)] + daos)


def stage():
    src = os.path.join(TARGET, 'src-build')
    dest = os.path.join(TARGET, 'kapt-src')
    tree_names = set()
    for top in TREE:
        for _, _, fs in os.walk(top):
            tree_names.update(os.path.splitext(f)[0] for f in fs)
    texts, declared = {}, {}
    for d, _, fs in os.walk(src):
        for f in fs:
            full = os.path.join(d, f)
            if processor_output(full):
                continue
            rel = os.path.relpath(full, src)
            texts[rel] = read(full)
            for name in TYPE_DECLARATION.findall(texts[rel]):
                declared.setdefault(name, []).append(rel)
    seeds = [rel for rel, t in texts.items() if PROCESSOR_ANNOTATION.search(t)
             and not ('@Database' in t and database_done(t, tree_names))]
    wanted, todo = set(seeds), list(seeds)
    while todo:
        for name in set(re.findall(r'\b[A-Z]\w*', texts[todo.pop()])):
            for rel in declared.get(name, ()):
                if rel not in wanted:
                    wanted.add(rel)
                    todo.append(rel)
    for d, _, fs in os.walk(dest):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), dest)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel in wanted:
        s, out = os.path.join(src, rel), os.path.join(dest, rel)
        if os.path.exists(out):
            if os.stat(out).st_ino == os.stat(s).st_ino:
                continue
            os.remove(out)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        os.link(s, out)
    for top in ('src/main/java', 'stubs'):
        os.makedirs(os.path.join(dest, top), exist_ok=True)
    print('kapt: %d source files for the annotation processors (%d with their annotations)'
          % (len(wanted), len(seeds)))


# ---------- drop ----------
def tree_classes(pkg_dir):
    """Top-level class names declared by the tree's files in one package folder, with their files."""
    found = {}
    for top in TREE:
        d = os.path.join(top, pkg_dir)
        if not os.path.isdir(d):
            continue
        for f in sorted(os.listdir(d)):
            if not f.endswith(('.java', '.kt')):
                continue
            path = os.path.join(d, f)
            found.setdefault(os.path.splitext(f)[0], path)
            for name in TOP_LEVEL_TYPE.findall(read(path)):
                found.setdefault(name, path)
    return found


def drop():
    keep_out = [l.split('#', 1)[0].strip() for l in open(os.path.join(ROOT, 'build', 'keep-out.txt'))]
    keep_out = [p for p in keep_out if p]
    cache, kept, dropped, missing = {}, [], [], []
    for gen in (os.path.join(TARGET, 'generated-sources', 'kapt', 'compile'),
                os.path.join(TARGET, 'generated-sources', 'kaptKotlin', 'compile')):
        for d, _, fs in os.walk(gen):
            for f in sorted(fs):
                if not f.endswith(('.java', '.kt')):
                    continue
                path = os.path.join(d, f)
                pkg_dir = os.path.relpath(d, gen)
                if pkg_dir not in cache:
                    cache[pkg_dir] = tree_classes(pkg_dir)
                names = {os.path.splitext(f)[0]}
                if f.endswith('.java'):
                    names |= set(TOP_LEVEL_TYPE.findall(read(path)))
                fqcn = os.path.join(pkg_dir, os.path.splitext(f)[0]).replace(os.sep, '.')
                holder = next((cache[pkg_dir][n] for n in sorted(names) if n in cache[pkg_dir]), None)
                if not holder:
                    kept.append(fqcn)
                    continue
                os.remove(path)
                rel = os.path.relpath(holder, ROOT)
                dropped.append('%s (tree: %s)' % (fqcn, rel))
                if any(p == rel or fnmatch.fnmatchcase(rel, p) for p in keep_out):
                    missing.append('%s (the tree copy is kept out: %s)' % (fqcn, rel))
    with open(os.path.join(TARGET, 'kapt-generated.txt'), 'w') as out:
        for title, rows in (('generated and compiled', kept), ('dropped: the tree holds them', dropped),
                            ('dropped, and the tree copy is on the keep-out list', missing)):
            out.write('# %s (%d)\n' % (title, len(rows)))
            out.write(''.join(r + '\n' for r in rows))
    print('kapt: %d generated classes compiled, %d dropped because the tree holds them (%d of those kept out);'
          ' list in %s' % (len(kept), len(dropped), len(missing), os.path.join(TARGET, 'kapt-generated.txt')))
    for m in missing:
        print('kapt: WARNING %s' % m)


if __name__ == '__main__':
    {'stage': stage, 'drop': drop}[MODE]()
