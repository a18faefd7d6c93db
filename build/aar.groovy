// Puts each AAR's classes.jar on the classpath and compiles the resources with Debian's aapt:
// R.java for the app and every AAR package, and the resource package that Robolectric loads.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def packages = []
def resDirs = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(target, "aar/${artifact.groupId}/${artifact.artifactId}")
    def zip = new ZipFile(artifact.file)
    zip.entries().findAll { !it.directory && (it.name == 'classes.jar' || it.name == 'AndroidManifest.xml' || it.name.startsWith('res/')) }.each { entry ->
        def out = new File(dir, entry.name)
        out.parentFile.mkdirs()
        out.withOutputStream { it << zip.getInputStream(entry) }
    }
    zip.close()
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) {
        new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).close()
    }
    artifact.file = jar
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    artifact.artifactHandler = handler
    if (artifact.scope != 'test') {
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res').path
    }
}

def basedir = project.basedir
def manifest = new File(basedir, 'src/main/AndroidManifest.xml')
def targetSdk = (manifest.text =~ /targetSdkVersion="(\d+)"/)[0][1]
def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--min-sdk-version', '21',
           '--target-sdk-version', targetSdk, '-M', manifest.path, '-S', new File(basedir, 'src/main/res').path]
resDirs.each { cmd += ['-S', it] }
cmd += ['-A', new File(basedir, 'src/main/assets').path,
        '-I', '/usr/share/android-framework-res/framework-res.apk',
        '--extra-packages', packages.unique().join(':'), '-J', gen.path, '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.waitForProcessOutput(new StringBuilder(), err)
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed:\n" + err)

def config = new File(target, 'test-config/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n" +
        "android_custom_package=app.mellelin.writearabic\n"
