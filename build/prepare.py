#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. AARs (copied by maven-dependency-plugin into target/aars, target/aars-test): classes.jar and libs/*.jar
   are unpacked into target/lib-classes (test-only AARs into target/test-lib-classes), which become the
   fresh start of target/classes and target/test-classes at each build; res/ is rewritten into a form
   Debian's aapt (API 29) reads.
2. aapt makes every R class the code imports (one set of ids) and the resources apk Robolectric reads;
   the R classes are compiled straight into target/classes.
3. The sources (src/main/java and stubs/) are copied into target/src-build, less the files that
   build/keep-out.txt names: the one keep-out list.
4. Robolectric's test_config.properties.
Each step is skipped when nothing it reads is newer than its stamp.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
ANDROID_JAR = sys.argv[2] if len(sys.argv) > 2 else ''
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.alvorix.lanvilin'
# R packages the project's code imports (one res/ serves them all)
PROJECT_R = ['com.alvorix.lanvilin', 'com.lanvilin.asb_connect', 'com.lanvilin.core.ui', 'com.lanvilin.gps_guidance',
             'com.lanvilin.task_manager', 'com.lanvilin.subscription', 'com.lanvilin.nmealogger',
             'com.lanvilin.update_firmware', 'com.offmind.dorbetec', 'com.selrivel.core.ui.view',
             'com.selrivel.device.controller', 'com.lanvilin.data', 'com.onesignal']
LSTAR = '0x01010647'  # android.R.attr.lStar, unknown to aapt at API 29


def newest(paths):
    t = 0
    for p in paths:
        if os.path.isdir(p):
            for d, _, fs in os.walk(p):
                t = max([t, os.path.getmtime(d)] + [os.path.getmtime(os.path.join(d, f)) for f in fs])
        elif os.path.exists(p):
            t = max(t, os.path.getmtime(p))
    return t


def stale(stamp, inputs):
    return not os.path.exists(stamp) or newest(inputs) > os.path.getmtime(stamp)


def touch(stamp):
    open(stamp, 'w').close()


# ---------- 1. AARs ----------
def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(TARGET, 'aar-tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as j:
                    for e in j.namelist():
                        if e.endswith('/') or e.startswith('META-INF/') and not e.startswith('META-INF/services') \
                                and not e.endswith('.kotlin_module'):
                            continue
                        out = os.path.join(dest, e)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(j.read(e))
                os.remove(tmp)


def aar_package(aar):
    with zipfile.ZipFile(aar) as z:
        m = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8', 'replace'))
        return m.group(1) if m else None


def skip_folder(folder):
    m = re.search(r'-v(\d+)$', folder)
    return bool(m and int(m.group(1)) >= 30)


def rewrite_values(text, macros, lstar_styleables):
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    for k, v in macros.items():
        text = text.replace('@macro/' + k, v)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # framework attrs redeclared with a format: drop the format
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)

    def styleable(m):
        body = m.group(2)
        if 'android:lStar' in body:
            lstar_styleables.add(m.group(1))
            body = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', '', body)
        seen, out = set(), []
        for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, flags=re.S):
            n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if n in seen:
                continue
            seen.add(n)
            out.append(a.group(0))
        return '<declare-styleable name="%s">%s</declare-styleable>' % (m.group(1), '\n'.join(out))
    text = re.sub(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    return text


def prepare_aars():
    aars = sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar')))
    main_names = {os.path.basename(a) for a in aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(TARGET, 'aars-test', '*.aar')))
                 if os.path.basename(a) not in main_names]
    stamp = os.path.join(TARGET, 'aars.stamp')
    res_root = os.path.join(TARGET, 'aar-res')
    if stale(stamp, aars + test_aars + [__file__]):
        classes = os.path.join(TARGET, 'lib-classes')
        test_classes = os.path.join(TARGET, 'test-lib-classes')
        shutil.rmtree(classes, ignore_errors=True)
        shutil.rmtree(test_classes, ignore_errors=True)
        os.makedirs(test_classes)
        if os.path.exists(os.path.join(TARGET, 'aapt.stamp')):
            os.remove(os.path.join(TARGET, 'aapt.stamp'))
        for a in aars:
            unpack_classes(a, classes)
        for a in test_aars:
            unpack_classes(a, test_classes)
        shutil.rmtree(res_root, ignore_errors=True)
        packages, lstar = set(), set()
        for a in aars:
            pkg = aar_package(a)
            if pkg and pkg.startswith('android.support.'):
                continue  # the old support library: its classes only (androidx holds its resources)
            if pkg:
                packages.add(pkg)
            name = os.path.basename(a)[:-4]
            with zipfile.ZipFile(a) as z:
                files = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
                if not files:
                    continue
                macros = {}
                for n in files:
                    if n.startswith('res/values') and n.endswith('.xml'):
                        for k, v in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', z.read(n).decode('utf-8')):
                            macros[k] = v.strip()
                for n in files:
                    folder = n.split('/')[1]
                    if skip_folder(folder):
                        continue
                    data = z.read(n)
                    if n.endswith('.xml'):
                        text = data.decode('utf-8')
                        if folder.startswith('values'):
                            text = rewrite_values(text, macros, lstar)
                        else:
                            for k, v in macros.items():
                                text = text.replace('@macro/' + k, v)
                            text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
                            text = re.sub(r'"@id/', '"@+id/', text)
                        data = text.encode('utf-8')
                    out = os.path.join(res_root, name, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(data)
        with open(os.path.join(TARGET, 'aar-packages.txt'), 'w') as f:
            f.write('\n'.join(sorted(packages)) + '\n')
        with open(os.path.join(TARGET, 'aar-lstar.txt'), 'w') as f:
            f.write('\n'.join(sorted(lstar)) + '\n')
        touch(stamp)


# ---------- 2. aapt ----------
def patch_lstar(rjava, styleables):
    text = open(rjava).read()
    for s in styleables:
        m = re.search(r'(public static (?:final )?int\[\] %s\s*=\s*\{)([^}]*)(\};)' % re.escape(s), text)
        if not m:
            continue
        ids = [x.strip() for x in m.group(2).split(',') if x.strip()]
        at = len([x for x in ids if int(x, 16) < int(LSTAR, 16)])
        ids.insert(at, LSTAR)
        text = text[:m.start()] + m.group(1) + ', '.join(ids) + m.group(3) + text[m.end():]

        def shift(mm):
            i = int(mm.group(2))
            return '%s%d;' % (mm.group(1), i + 1 if i >= at else i)
        text = re.sub(r'(public static (?:final )?int %s_\w+\s*=\s*)(\d+);' % re.escape(s), shift, text)
        text = text.replace(m.group(1), 'public static final int %s_android_lStar = %d;\n        %s' % (s, at, m.group(1)), 1)
    open(rjava, 'w').write(text)


def stage_res(res, staged):
    """aapt v1 knows no navigation/ folder: graphs go to xml/ and R.navigation is added after aapt."""
    shutil.rmtree(staged, ignore_errors=True)
    navs = []
    for d, _, fs in os.walk(res):
        for f in fs:
            src = os.path.join(d, f)
            rel = os.path.relpath(src, res)
            folder = rel.split(os.sep)[0]
            if folder.startswith('navigation'):
                navs.append(os.path.splitext(f)[0])
                rel = os.path.join('xml' + folder[len('navigation'):], f)
            out = os.path.join(staged, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if f.endswith('.xml'):
                with open(src, encoding='utf-8') as i, open(out, 'w', encoding='utf-8') as o:
                    o.write(i.read().replace('@navigation/', '@xml/'))
            else:
                shutil.copy2(src, out)
    return navs


def add_navigation(rjava, navs):
    text = open(rjava).read()
    xml = re.search(r'public static final class xml \{(.*?)\n    \}', text, re.S)
    if not xml or not navs:
        return
    vals = dict(re.findall(r'public static final int (\w+)=(0x[0-9a-f]+);', xml.group(1)))
    body = ''.join('        public static final int %s=%s;\n' % (n, vals[n]) for n in navs if n in vals)
    at = text.rindex('}')
    open(rjava, 'w').write(text[:at] + '    public static final class navigation {\n' + body + '    }\n' + text[at:])


def run_aapt():
    res = os.path.join(ROOT, 'src/main/res')
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    assets = os.path.join(ROOT, 'src/main/assets')
    stamp = os.path.join(TARGET, 'aapt.stamp')
    aar_res = sorted(glob.glob(os.path.join(TARGET, 'aar-res', '*', 'res')))
    if not stale(stamp, [res, manifest, assets, os.path.join(TARGET, 'aars.stamp'), __file__]):
        return
    packages = [p.strip() for p in open(os.path.join(TARGET, 'aar-packages.txt')) if p.strip()]
    extra = sorted(set(PROJECT_R + packages) - {APP_PACKAGE})
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest]
    staged = os.path.join(TARGET, 'res')
    navs = stage_res(res, staged) if os.path.isdir(res) else []
    if os.path.isdir(staged):
        cmd += ['-S', staged]
    for r in aar_res:
        cmd += ['-S', r]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK_RES, '--extra-packages', ':'.join(extra), '-J', gen,
            '-F', os.path.join(TARGET, 'resources.ap_')]
    if subprocess.run(cmd).returncode != 0:
        sys.exit('prepare: aapt failed (errors above)')
    lstar = [s.strip() for s in open(os.path.join(TARGET, 'aar-lstar.txt')) if s.strip()]
    rfiles = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
    for r in rfiles:
        patch_lstar(r, lstar)
        add_navigation(r, navs)
    classes = os.path.join(TARGET, 'lib-classes')
    os.makedirs(classes, exist_ok=True)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + rfiles, check=True)
    touch(stamp)


def fresh_classes():
    """target/classes and target/test-classes start each build from the libraries' classes and R alone, so that
    no class of a file now kept out stays behind from an earlier build."""
    for lib, out in (('lib-classes', 'classes'), ('test-lib-classes', 'test-classes')):
        shutil.rmtree(os.path.join(TARGET, out), ignore_errors=True)
        shutil.copytree(os.path.join(TARGET, lib), os.path.join(TARGET, out), copy_function=os.link)


# ---------- 3. sources less the keep-out list ----------
def keep_out_patterns():
    path = os.path.join(ROOT, 'build', 'keep-out.txt')
    pats = []
    for line in open(path):
        line = line.split('#', 1)[0].strip()
        if line:
            pats.append(line)
    return pats


def copy_sources():
    dest = os.path.join(TARGET, 'src-build')
    pats = keep_out_patterns()
    exact = {p for p in pats if not any(c in p for c in '*?[')}
    globs = [p for p in pats if p not in exact]
    wanted = {}
    for top in ('src/main/java', 'stubs'):
        base = os.path.join(ROOT, top)
        for d, _, fs in os.walk(base):
            for f in fs:
                if not f.endswith(('.java', '.kt')):
                    continue
                full = os.path.join(d, f)
                rel = os.path.relpath(full, ROOT)
                if rel in exact or any(fnmatch.fnmatchcase(rel, g) for g in globs):
                    continue
                wanted[os.path.relpath(full, ROOT)] = full
    for d, _, fs in os.walk(dest):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), dest)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel, full in wanted.items():
        out = os.path.join(dest, rel)
        if os.path.exists(out) and os.path.getmtime(out) >= os.path.getmtime(full) \
                and os.path.getsize(out) == os.path.getsize(full):
            continue
        os.makedirs(os.path.dirname(out), exist_ok=True)
        shutil.copy2(full, out)
    print('prepare: %d source files in the build' % len(wanted))


# ---------- 4. Robolectric ----------
def test_config():
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_merged_resources=%s\n' % os.path.join(TARGET, 'res'))
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src/main/assets'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    os.makedirs(TARGET, exist_ok=True)
    prepare_aars()
    run_aapt()
    fresh_classes()
    copy_sources()
    test_config()
