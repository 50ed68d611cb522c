/*
 * Android glue for a plain Maven build. gmavenplus runs it in 'initialize', once Maven has
 * resolved the project's own dependencies. It
 *  1. resolves the libraries listed in the android.dependencies / android.testDependencies
 *     properties with all their transitive dependencies, highest version wins as in Gradle
 *     (Maven itself cannot: AndroidX POMs pin siblings with ranges like [2.4.0], and many
 *     name an AAR without <type>aar</type>, so Maven looks for a .jar that isn't there);
 *  2. unpacks every AAR (those and any that Maven resolved, e.g. Robolectric's
 *     androidx.test:monitor) into target/aar/ and puts its classes.jar on the compile and
 *     test class paths;
 *  3. compiles the app's and the AARs' resources with Debian's aapt (v1) against Debian's
 *     framework-res.apk (API 29) into target/resources.ap_ and target/generated-sources/r
 *     (R for the app and for every library package);
 *  4. writes com/android/tools/test_config.properties, which Robolectric reads.
 *  5. copies src/main/java to target/src, less the files the build.excludes property names,
 *     with stubs/java beside them, and compiles that copy in its place (kotlinc and javac).
 * target/android-classpath.txt lists what was resolved; target/classpath.txt is the test class path
 * (less the project's own classes), for starting the chat server stand-in with plain java.
 */
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException

import java.nio.file.FileSystems
import java.util.zip.ZipFile

import static groovy.io.FileType.FILES

def props = project.properties + session.userProperties   // -Dandroid.x=... overrides the POM
def target = new File(project.build.directory)
def words = { String s -> (s ?: '').split(/\s+/).findAll() }
def keyOf = { a -> "$a.groupId:$a.artifactId".toString() }
def newer = { a, b -> new ComparableVersion(a.version) > new ComparableVersion(b.version) }

// ---- 1. resolve -----------------------------------------------------------------------------
def system = session.container.lookup(RepositorySystem)
def repoSession = new DefaultRepositorySystemSession(session.repositorySession)
repoSession.dependencyGraphTransformer = null   // keep every version: we pick below
def repos = project.remoteProjectRepositories

// G:A -> highest version of everything reachable from coords, every library ahead of the
// libraries it depends on (the order in which resources override each other).
def closure = { List coords ->
    def roots = coords.collect { new Dependency(new DefaultArtifact(it), 'compile') }
    def best = [:], deps = [:].withDefault { new LinkedHashSet() }
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def walk
    walk = { node, String parent ->
        node.children.each { child ->
            def a = child.artifact, key = keyOf(a)
            deps[parent] << key
            if (!seen.add(child)) return
            if (!best[key] || newer(a, best[key])) best[key] = a
            walk(child, key)
        }
    }
    walk(system.collectDependencies(repoSession, new CollectRequest(roots, null, repos)).root, '')
    def order = [], done = [] as Set
    def visit
    visit = { k -> if (done.add(k)) { deps[k].each(visit); order.add(0, k) } }
    visit('')
    order.findAll { best[it] }.collectEntries { [it, best[it]] }
}
def resolve = { a ->
    try {
        system.resolveArtifact(repoSession, new ArtifactRequest(a, repos, null)).artifact
    } catch (ArtifactResolutionException e) {   // named as a jar, published as an aar
        if (a.extension != 'jar') throw e
        def aar = new DefaultArtifact(a.groupId, a.artifactId, a.classifier, 'aar', a.version)
        system.resolveArtifact(repoSession, new ArtifactRequest(aar, repos, null)).artifact
    }
}

def mainDeps = words(props['android.dependencies'])
def main = closure(mainDeps)
// The tests run on the app's versions: the test libraries add only what the app lacks.
def wanted = main + closure(mainDeps + words(props['android.testDependencies'])).findAll { !main.containsKey(it.key) }

// Maven filters the class path of each plugin out of the project's resolved set: edit that.
def artifacts = new LinkedHashSet(project.artifacts)
def byKey = artifacts.collectEntries { [keyOf(it), it] }
wanted.each { key, a ->
    def scope = main.containsKey(key) ? 'compile' : 'test'
    def old = byKey[key]
    if (old && !newer(a, old)) {           // Maven has it already, as new or newer
        if (scope == 'compile') old.scope = 'compile'
        return
    }
    if (old) artifacts.remove(old)
    def r = resolve(a)
    def handler = new DefaultArtifactHandler(r.extension)
    handler.addedToClasspath = true
    def m = new MavenArtifact(r.groupId, r.artifactId, r.version, scope, r.extension, r.classifier ?: null, handler)
    m.file = r.file
    artifacts << m
}

// ---- 2. unpack AARs -------------------------------------------------------------------------
// Rewrites what aapt2 accepts and aapt v1 rejects: <id name=x/> (lifecycle, savedstate),
// <attr format=.. name="android:x"/> (constraintlayout) and forward references "@id/x" to an
// id that a later element of the same file declares (material's layouts, nav graphs).
def normalizeRes = { File res ->
    res.eachFileRecurse(FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8')
        def u = !f.parentFile.name.startsWith('values') ? t.replace('"@id/', '"@+id/') :
                t.replaceAll(/<id (name="[^"]+")\s*\/>/, '<item type="id" $1/>')
                 .replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
        if (u != t) f.write(u, 'UTF-8')
    }
}

def order = wanted.keySet() as List
def aars = artifacts.findAll { it.type == 'aar' }.sort { order.indexOf(keyOf(it)) }
def libDirs = aars.collect { a ->
    def dir = new File(target, "aar/$a.groupId-$a.artifactId-$a.version")
    if (!dir.exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.withOutputStream { it << zip.getInputStream(e) }
            }
        }
        def res = new File(dir, 'res')
        // Leave out the folders for API levels above the 29 of framework-res.apk, whose
        // attributes it lacks. Here only core-splashscreen has one: values-v31 maps its theme
        // attributes onto android:windowSplashScreen* for the splash screen Android 12+ draws
        // itself; installSplashScreen() reads the library's own attributes from values/.
        res.listFiles()?.findAll { (it.name =~ /-v(\d+)(-|$)/).with { m -> m.find() && m.group(1).toInteger() > 29 } }*.deleteDir()
        if (res.directory) normalizeRes(res)
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler.addedToClasspath = true
    dir
}
project.resolvedArtifacts = artifacts
new File(target, 'android-classpath.txt').text = artifacts.collect {
    "${keyOf(it)}:$it.version:$it.type:$it.scope ${it.artifactHandler.addedToClasspath ? it.file : '-'}"
}.join('\n') + '\n'
new File(target, 'classpath.txt').text = artifacts.findAll { it.artifactHandler.addedToClasspath && it.file }*.file.join(File.pathSeparator)
log.info("android: ${aars.size()} AARs on the class path")

// ---- 3. aapt --------------------------------------------------------------------------------
def packageOf = { File manifest -> (manifest.text =~ /package="([^"]+)"/)[0][1] }
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appPackage = packageOf(manifest)

// aapt v1 predates res/navigation/: stage the app's res/ with the navigation graphs moved
// to xml/; R.navigation gets their ids further down.
def appRes = new File(target, 'res'), navGraphs = []
appRes.deleteDir()
new File(project.basedir, 'src/main/res').eachFileRecurse(FILES) { f ->
    def type = f.parentFile.name
    if (type.startsWith('navigation')) navGraphs << f.name - ~/\.xml$/
    def out = new File(appRes, type.replaceFirst(/^navigation/, 'xml') + '/' + f.name)
    out.parentFile.mkdirs()
    if (f.name.endsWith('.xml')) out.text = f.getText('UTF-8').replace('@navigation/', '@xml/')
    else out.bytes = f.bytes
}
normalizeRes(appRes)

def framework = new File('/usr/share/android-framework-res/framework-res.apk')   // API 29
if (!framework.file) throw new IllegalStateException("$framework not found: apt-get install -y android-framework-res")

def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
rDir.deleteDir()
rDir.mkdirs()
// The first -S wins: the app, then every library ahead of its dependencies.
def resDirs = [appRes] + libDirs.collect { new File(it, 'res') }.findAll { it.directory }
if (!System.getenv('PATH').split(':').any { new File(it, 'aapt').canExecute() })
    throw new IllegalStateException('aapt not found: apt-get install -y aapt')
def aapt = (['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
             '-M', manifest, '-I', framework, '-J', rDir, '-F', apk] +
        resDirs.collectMany { ['-S', it] })*.toString().execute()
def aaptErrors = new StringBuilder()
aapt.waitForProcessOutput(System.out, aaptErrors)
if (aapt.exitValue() != 0) {
    System.err.print(aaptErrors)
    throw new IllegalStateException("aapt failed (exit ${aapt.exitValue()})")
}

// R: aapt wrote the app's; copy the nav graphs' ids from R.xml into R.navigation.
def appR = new File(rDir, appPackage.replace('.', '/') + '/R.java')
def r = appR.text
def xmlIds = (r =~ /(?s)class xml \{(.*?)\n    }/)
def navIds = xmlIds ? xmlIds[0][1].readLines().findAll { l -> navGraphs.any { l =~ /\bint $it=/ } } : []
if (navIds) r = r.replaceFirst(/\}\s*$/, "    public static final class navigation {\n${navIds.join('\n')}\n    }\n}\n")
appR.text = r.replace('public static final class ', 'public static class ')
// Each library package gets an R whose nested classes extend the app's: the JVM resolves a
// static field through superclasses, so androidx.appcompat.R$attr.x reads the app's id.
// (aapt's --extra-packages writes a full copy per package instead: 40 x 2.6 MB to compile.)
def types = (r =~ /public static final class (\w+) \{/).collect { it[1] }
libDirs.findAll { new File(it, 'R.txt').size() > 0 }
        .collect { packageOf(new File(it, 'AndroidManifest.xml')) }
        .plus(words(props['android.extraRPackages'])).unique()   // libraries served as jars
        .findAll { it != appPackage }.each { pkg ->
    def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package $pkg;\n\npublic final class R {\n" + types.collect {
        "    public static final class $it extends ${appPackage}.R.$it {}\n" }.join() + '}\n'
}
project.addCompileSourceRoot(rDir.path)

// ---- 4. Robolectric's build-system config -----------------------------------------------------
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """\
android_merged_manifest=$manifest
android_resource_apk=$apk
android_merged_assets=${new File(project.basedir, 'src/main/assets')}
android_custom_package=$appPackage
"""

// ---- 5. the sources, less the exclusion list ----------------------------------------------------
// stubs/java (stand-ins for libraries and hosts that can't be had) compiles with them.
def javaDir = new File(project.basedir, 'src/main/java'), srcCopy = new File(target, 'src')
def excluded = words(props['build.excludes']).collect { FileSystems.default.getPathMatcher("glob:$it") }
srcCopy.deleteDir()
[javaDir, new File(project.basedir, 'stubs/java')].findAll { it.directory }.each { dir ->
    dir.eachFileRecurse(FILES) { f ->
        def rel = dir.toPath().relativize(f.toPath())
        if (dir == javaDir && excluded.any { it.matches(rel) }) return
        def out = new File(srcCopy, rel.toString())
        out.parentFile.mkdirs()
        out.bytes = f.bytes
    }
}
project.compileSourceRoots.remove(javaDir.path)
project.addCompileSourceRoot(srcCopy.path)
// The chat server stand-in (stubs/server) compiles with the tests, which start it.
project.addTestCompileSourceRoot(new File(project.basedir, 'stubs/server/java').path)
