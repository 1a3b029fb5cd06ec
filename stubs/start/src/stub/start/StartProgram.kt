// The start of the program in its host (not part of the app): the backend stand-in server, then
// Robolectric creating the application that the manifest names and starting the launcher activity.
// It follows the activities the app starts and prints what each screen shows: the texts of its
// views and of its Compose nodes. Run it with `bash build/start.sh` (build/start.sh); the normal
// test run leaves it out (its name matches no test pattern). It runs behind the SDK's trial check:
// the stand-in answers as for a client whose trial has ended, and nothing here changes that.
package stub.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.selrator.testing.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost::class)
class StartProgram {

    @Test
    fun start() {
        println("[start] backend stand-in listening on 127.0.0.1:443 (${System.getProperty("start.config", "stubs/server/config.example.json")})")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("[start] application: ${app.javaClass.name}")
        // the manifest's content providers (App Startup: the engine's and the SDK's initializers)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        println("[start] launcher: ${launcher.name}")
        var intent: Intent? = launch.setClassName(app, launcher.targetActivity ?: launcher.name)
        var screens = 0
        while (intent != null && screens < 10) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            idle()
            screens++
            println("[start] screen $screens: ${activityClass.name}")
            print(activity)
            intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        }
    }

    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun print(activity: Activity) {
        walk(activity.window.decorView, 1)
    }

    private fun walk(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val pad = "  ".repeat(depth)
        if (view is TextView && !view.text.isNullOrBlank()) println("$pad${view.javaClass.simpleName}: ${view.text}")
        else view.contentDescription?.let { if (it.isNotBlank()) println("$pad${view.javaClass.simpleName} (${it})") }
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode, depth)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
    }

    private fun walk(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val edit = node.config.getOrNull(SemanticsProperties.EditableText)?.text
        val description = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        val line = listOfNotNull(texts?.takeIf { it.isNotBlank() }, edit?.let { "[$it]" }, description?.let { "($it)" })
        if (line.isNotEmpty()) println("${"  ".repeat(depth)}${line.joinToString(" ")}")
        node.children.forEach { walk(it, depth + 1) }
    }
}
