#!/usr/bin/env python3
"""Room's generated classes (`*_Impl`) for the databases whose `_Impl` the build lacks; run by Maven (see pom.xml).

room.py stage TARGET  (generate-sources, after prepare.py)
    TARGET/room-src: only the build files (TARGET/src-build) that hold Room annotations (@Database, @Dao,
    @Entity, @TypeConverters/@TypeConverter, @DatabaseView), less Room's own output (`*_Impl`), less a
    @Database whose `_Impl` and whose DAOs' `_Impl` classes the build already holds (Room has nothing to
    add there) and less a @Database listed in SKIP.
room.py generate TARGET COMPILE_CLASSPATH TOOL_CLASSPATH  (compile, after the Kotlin compile, before javac)
    1. The Kotlin compiler compiles the staged files once more, into TARGET/room-classes, with Kotlin
       metadata version 2.0.0, the newest that room-compiler 2.6.1 reads; everything else they use comes
       from TARGET/classes, so the rest of the tree is not analysed again.
    2. Room (javac -proc:only) runs over the staged @Database classes, with TARGET/room-classes and
       kotlin-stdlib 2.0.21 (same reason: Room reads kotlin.coroutines.Continuation for suspend DAO
       methods) ahead of TARGET/classes and the compile class path. Output: TARGET/generated-sources/room,
       a source root of the javac compile.
    3. Each generated class that the build already holds (same package and name in src-build) is deleted
       there, so the tree's own copy stays the one compiled. TARGET/room-generated.txt lists both.
    TOOL_CLASSPATH (the compile class path and the exec plugin's dependencies, kotlin-compiler and
    room-compiler) runs the Kotlin compiler and is Room's processor path.
"""
import os, re, shutil, subprocess, sys

MODE = sys.argv[1]
TARGET = sys.argv[2]
SRC = os.path.join(TARGET, 'src-build')
STAGE = os.path.join(TARGET, 'room-src')
CLASSES = os.path.join(TARGET, 'room-classes')
GENERATED = os.path.join(TARGET, 'generated-sources', 'room')
STDLIB = os.path.join(TARGET, 'room-lib', 'kotlin-stdlib-2.0.21.jar')

ROOM_ANNOTATION = re.compile(r'@(?:androidx\.room\.)?(?:Database|Dao|Entity|TypeConverters?|DatabaseView)\b')
DATABASE = re.compile(r'@(?:androidx\.room\.)?Database\b')
DAO_GETTER = re.compile(r'abstract\s+(?:fun\s+\w+\s*\(\s*\)\s*:\s*([\w.]+)|([\w.]+)\s+\w+\s*\(\s*\)\s*;)')
TOP_LEVEL_TYPE = re.compile(r'^(?:[\w@]+\s+)*?(?:class|interface|object|enum\s+class|enum|@interface)\s+(\w+)', re.M)
# @Database files Room is not run over (paths in src-build), with the reason
SKIP = {
    # its entity QualityTestResult declares @Entity(primaryKeys = [device_id, test_name]) and also
    # @PrimaryKey id: Room refuses two primary keys
    'src/main/java/com/lanvilin/udp_sniffer/room/L2Database.kt',
}


def read(path):
    return open(path, encoding='utf-8', errors='replace').read()


def build_files():
    for top in ('src/main/java', 'stubs'):
        for d, _, fs in os.walk(os.path.join(SRC, top)):
            for f in fs:
                if f.endswith(('.kt', '.java')):
                    yield os.path.relpath(os.path.join(d, f), SRC)


def package_dir(rel):
    """com/x for src/main/java/com/x/Y.kt or stubs/com/x/Y.kt"""
    return os.path.dirname(rel.split('/', 3)[-1] if rel.startswith('src/') else rel.split('/', 1)[-1])


def database_class(text):
    m = re.search(r'class\s+(\w+)', text[DATABASE.search(text).start():])
    return m.group(1) if m else None


def database_done(text, names):
    daos = [(a or b).split('.')[-1] for a, b in DAO_GETTER.findall(text)]
    return all(n + '_Impl' in names for n in [database_class(text)] + daos)


def stage():
    files = list(build_files())
    names = {os.path.splitext(os.path.basename(f))[0] for f in files}
    wanted = []
    for rel in files:
        if os.path.splitext(rel)[0].endswith('_Impl'):
            continue
        text = read(os.path.join(SRC, rel))
        if not ROOM_ANNOTATION.search(text):
            continue
        if DATABASE.search(text) and (rel in SKIP or database_done(text, names)):
            continue
        wanted.append(rel)
    shutil.rmtree(STAGE, ignore_errors=True)
    for top in ('src/main/java', 'stubs'):
        os.makedirs(os.path.join(STAGE, top), exist_ok=True)
    for rel in wanted:
        os.makedirs(os.path.dirname(os.path.join(STAGE, rel)), exist_ok=True)
        shutil.copy2(os.path.join(SRC, rel), os.path.join(STAGE, rel))
    shutil.rmtree(GENERATED, ignore_errors=True)
    os.makedirs(GENERATED)
    print('room: %d files with Room annotations staged' % len(wanted))


def generate():
    databases = []
    for d, _, fs in os.walk(STAGE):
        for f in sorted(fs):
            rel = os.path.relpath(os.path.join(d, f), STAGE)
            text = read(os.path.join(d, f))
            if DATABASE.search(text):
                databases.append((package_dir(rel) + '/' + database_class(text)).replace('/', '.'))
    shutil.rmtree(GENERATED, ignore_errors=True)
    os.makedirs(GENERATED)
    if databases:
        compile_cp = os.pathsep.join([os.path.join(TARGET, 'classes'), sys.argv[3]])
        tools = sys.argv[4]
        sources = [os.path.join(d, f) for d, _, fs in os.walk(STAGE) for f in fs if f.endswith('.kt')]
        shutil.rmtree(CLASSES, ignore_errors=True)
        if subprocess.call(['java', '-cp', tools, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib',
                            '-no-reflect', '-nowarn', '-jvm-target', '17', '-Xmetadata-version=2.0.0',
                            '-Xnullability-annotations=@android.annotation:ignore', '-Xjvm-default=all-compatibility',
                            '-cp', compile_cp, '-d', CLASSES] + sorted(sources)) != 0:
            sys.exit('room: the Kotlin compile of %s failed (errors above)' % STAGE)
        if subprocess.call(['javac', '-proc:only', '-processor', 'androidx.room.RoomProcessor', '-processorpath', tools,
                            '-cp', os.pathsep.join([CLASSES, STDLIB, compile_cp]), '-s', GENERATED, '-d', CLASSES]
                           + databases) != 0:
            sys.exit('room: Room failed (errors above)')
    held = {}
    for rel in build_files():
        held.setdefault(package_dir(rel), set()).add(os.path.splitext(os.path.basename(rel))[0])
    kept, dropped = [], []
    for d, _, fs in os.walk(GENERATED):
        for f in sorted(fs):
            if not f.endswith(('.java', '.kt')):
                continue
            pkg = os.path.relpath(d, GENERATED)
            name = os.path.splitext(f)[0]
            fqcn = os.path.join(pkg, name).replace(os.sep, '.')
            if name in held.get(pkg, ()) or set(TOP_LEVEL_TYPE.findall(read(os.path.join(d, f)))) & held.get(pkg, set()):
                os.remove(os.path.join(d, f))
                dropped.append(fqcn)
            else:
                kept.append(fqcn)
    with open(os.path.join(TARGET, 'room-generated.txt'), 'w') as out:
        out.write('# Room run over: %s\n' % ' '.join(databases))
        for title, rows in (('generated and compiled', kept), ('dropped: the build holds them', dropped)):
            out.write('# %s (%d)\n' % (title, len(rows)))
            out.write(''.join(r + '\n' for r in rows))
    print('room: %d database(s); %d generated classes to compile, %d dropped because the build holds them (%s)'
          % (len(databases), len(kept), len(dropped), os.path.join(TARGET, 'room-generated.txt')))


if __name__ == '__main__':
    {'stage': stage, 'generate': generate}[MODE]()
