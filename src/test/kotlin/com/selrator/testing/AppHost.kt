package com.selrator.testing

import android.os.Environment
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowEnvironment
import java.lang.reflect.Method
import java.nio.file.Path

/**
 * Robolectric's runner for the app as it starts on a device: before Robolectric creates the
 * application that the manifest names, the backend stand-in server (stubs/server) is started, the
 * in-memory AndroidKeyStore (which the JVM lacks) is installed and external storage is mounted
 * (Robolectric reports it removed), as the backend and the device would be there already. The
 * server is stopped after each test. The server's configuration is the system property
 * `start.config` (by default the example configuration, which knows the SDK's client that the flags
 * file's SDK key names and the toolkit's token client); what it received is read through its admin
 * endpoint (GET https://api.vendor.example/__stub/state).
 * Each test runs in a sandbox of its own, so it starts as a fresh process does: no static state
 * (data stores, SDK and engine singletons, WorkManager, App Startup) is left from an earlier test.
 * The platform runs the manifest's content providers (App Startup's initializers) when the process
 * starts; Robolectric does not, so a test starts them with
 * `Robolectric.setupContentProvider(InitializationProvider::class.java)`.
 */
class AppHost(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var server: stub.server.StubServer? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // The JDK's TLS classes set up their curves once per JVM, from the first security provider:
        // done here, before Robolectric puts Conscrypt first (whose EC parameters lack some curves).
        javax.net.ssl.SSLContext.getDefault().createSSLEngine()
        val config = System.getProperty("start.config")?.let { Path.of(it) } ?: Path.of("stubs/server/config.example.json")
        server = stub.server.StubServer.start(443, config, Path.of("target/stub-tls"))
        java.security.Security.removeProvider("AndroidKeyStore")
        val sandboxClasses = bootstrappedMethod.declaringClass.classLoader
        val keyStore = sandboxClasses.loadClass(FakeAndroidKeyStore::class.java.name)
        keyStore.getMethod("install").invoke(keyStore.getField("INSTANCE").get(null))
        sandboxClasses.loadClass(ShadowEnvironment::class.java.name).getMethod("setExternalStorageState", String::class.java)
            .invoke(null, Environment.MEDIA_MOUNTED)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .addInstrumentedPackage("process.${method.declaringClass.name}.${method.name}")
            .build()

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        try {
            super.afterTest(method, bootstrappedMethod)
        } finally {
            server?.stop()
            server = null
            java.security.Security.removeProvider("AndroidKeyStore")
        }
    }

}
