// Does what the Android Gradle plugin would before compilation: unzips each AAR of the class path,
// links the app's and the libraries' resources with aapt (R classes and the resource APK that
// Robolectric loads), and puts the AARs' classes where javac, kotlinc and the tests see them.
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/r')
def classes = new File(project.build.outputDirectory)
def testClasses = new File(project.build.testOutputDirectory)
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

def unzip = { File zip, File into, Closure<Boolean> take ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || !take(e.name)) return
            def out = new File(into, e.name)
            out.parentFile.mkdirs()
            out.bytes = z.getInputStream(e).bytes
        }
    }
}

def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.artifactId }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}")
    unzip(a.file, dir) { String n -> true }
    def out = a.scope == 'test' ? testClasses : classes
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.toList() ?: [])
    jars.findAll { it.name.endsWith('.jar') && it.exists() }.each { jar ->
        unzip(jar, out) { String n -> n != 'META-INF/MANIFEST.MF' }
    }
    def res = new File(dir, 'res')
    if (res.list()?.length) {
        // aapt 1 knows neither the <id name=".."/> shorthand nor android:lStar (newer than API 29).
        res.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.text
            def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
                    .replaceAll(/\s*<attr name="android:lStar"\/>/, '')
            if (fixed != text) f.text = fixed
        }
        resDirs << res
        def manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, 'AndroidManifest.xml'))
        packages << manifest.documentElement.getAttribute('package')
    }
}

genDir.mkdirs()
def assets = new File(target, 'assets')
assets.mkdirs()
def apk = new File(target, 'app.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path, '-I', frameworkRes,
           '-J', genDir.path, '-F', apk.path, '-A', assets.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

// The committed R.java stays the app's R: aapt must have given its resources the same ids.
def generatedR = new File(genDir, 'com/ixtevo/trading/R.java')
def ids = { String text -> (text =~ /(\w+)\s*=\s*(0x[0-9a-f]+)/).collect { it[1] + '=' + it[2] } as Set }
def committed = ids(new File(base, 'src/main/java/com/ixtevo/trading/R.java').text)
def missing = committed - ids(generatedR.text)
if (missing) throw new IllegalStateException("aapt gave other ids than the committed R.java: $missing")
generatedR.delete()

// ColorStateListInflaterCompat reads android:lStar's index, which aapt 1 cannot link: it reads
// the library's own lStar attribute instead.
def coreR = new File(genDir, 'androidx/core/R.java')
def lStarField = (coreR.text =~ /public static final int ColorStateListItem_lStar\s*=\s*(\d+);/)[0]
coreR.text = coreR.text.replace(lStarField[0],
        lStarField[0] + "\n        public static final int ColorStateListItem_android_lStar = ${lStarField[1]};")

project.addCompileSourceRoot(genDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/android').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

def config = new File(testClasses, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=com.ixtevo.trading
"""
