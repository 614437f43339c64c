// Run by gmavenplus-plugin (see pom.xml) in generate-sources, after Maven resolved the
// dependencies. Bindings: project (MavenProject), log.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def prop = { String k -> project.properties.getProperty(k) }
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File rDir = new File(target, 'generated-sources/r')
File apk = new File(target, 'resources.ap_')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')

// ---- 1+2: AARs -> classes.jar on the class path ------------------------------------
def libResDirs = []
def libPackages = new LinkedHashSet<String>()
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
        }
    }
}
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}${a.classifier ? '-' + a.classifier : ''}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        stamp.text = a.file.path
    }
    File classes = new File(dir, 'classes.jar')
    File libs = new File(dir, 'libs')
    if (libs.isDirectory() && libs.listFiles().any { it.name.endsWith('.jar') })
        throw new IllegalStateException("${a}: AAR with libs/*.jar is not handled by build/android.groovy")
    if (classes.exists()) {
        def handler = new DefaultArtifactHandler('aar')
        handler.extension = 'aar'
        handler.language = 'java'
        handler.addedToClasspath = true
        a.artifactHandler = handler
        a.file = classes
    }
    File res = new File(dir, 'res')
    boolean hasRes = res.isDirectory() && res.listFiles().any { it.isDirectory() && it.list().length > 0 }
    File rTxt = new File(dir, 'R.txt')
    boolean needsR = hasRes || (rTxt.exists() && rTxt.length() > 0)
    // androidx AARs (brought by firebase) repeat support 28's resources under the same names: support's win
    if (hasRes && !a.groupId.startsWith('androidx')) libResDirs << res
    if (needsR) {
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/
        if (m.find()) libPackages << m.group(1)
    }
}
libPackages.remove(prop('android.package'))

// ---- 3: aapt -> R.java + resources.ap_ ----------------------------------------------
if (!new File(prop('aapt.framework')).isFile())
    throw new IllegalStateException("${prop('aapt.framework')} missing: apt-get install android-framework-res (see .ci/run)")
def walkNewest = { File f -> long n = f.lastModified(); if (f.isDirectory()) f.eachFileRecurse { n = Math.max(n, it.lastModified()) }; n }
long newest = ([manifest, appRes, appAssets, new File(base, 'pom.xml')] .findAll { it.exists() }.collect { walkNewest(it) } + [aarRoot.lastModified()]).max()
if (!apk.exists() || apk.lastModified() < newest || !rDir.exists()) {
    rDir.deleteDir(); rDir.mkdirs(); apk.delete()
    def cmd = [prop('aapt.executable'), 'package', '-f', '-m', '--auto-add-overlay',
               '-M', manifest.path,
               '-I', prop('aapt.framework'),
               '-S', appRes.path]
    libResDirs.each { cmd += ['-S', it.path] }
    if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
    if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
    cmd += ['-J', rDir.path, '-F', apk.path]
    log.info("aapt: ${libResDirs.size()} library res dirs, R for ${prop('android.package')} + ${libPackages.size()} library packages")
    log.debug(cmd.join(' '))
    long t0 = System.currentTimeMillis()
    Process proc
    try {
        proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    } catch (IOException e) {
        throw new IllegalStateException("cannot run ${cmd[0]}: apt-get install aapt (see .ci/run)", e)
    }
    def out = proc.inputStream.text
    int rc = proc.waitFor()
    if (rc != 0) {
        log.error(out)
        throw new IllegalStateException("aapt failed (exit ${rc}): ${cmd.join(' ')}")
    }
    if (out.trim()) log.debug(out)
    log.info("aapt took ${System.currentTimeMillis() - t0} ms")
} else {
    log.info('aapt: resources up to date')
}
project.addCompileSourceRoot(rDir.path)
// stand-ins for libraries no registry serves (stubs/android) and the backend replacement (stubs/backend, test scope)
project.addCompileSourceRoot(new File(base, 'stubs/android').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/backend/src').path)

// ---- 4: Robolectric build-system config ---------------------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p.setProperty('android_merged_manifest', manifest.absolutePath)
p.setProperty('android_resource_apk', apk.absolutePath)
p.setProperty('android_custom_package', prop('android.package'))
cfg.withWriter('ISO-8859-1') { p.store(it, 'generated by build/android.groovy') }
