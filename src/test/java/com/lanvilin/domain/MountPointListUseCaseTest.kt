/*
 * Checks that the mount-point use case, taken from a Koin context started with the constants, data
 * and domain modules, reads the mount points from a caster's sourcetable, and that it fails when
 * nothing answers. A daemon thread plays a one-shot caster on a free local port: it reads the
 * request up to its blank line, then writes a sourcetable response with two STR rows. The use
 * case's Result is unwrapped with getOrThrow. A second call goes to a port whose socket has been
 * closed and must come back as a failure.
 */
package com.lanvilin.domain

import android.app.Application
import com.lanvilin.data.DataKoinModule
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The mount-point list of the manual NTRIP provider screen: the use case from DomainKoinModule, its
 * MountPointProvider and sourcetable repository from DataKoinModule, asking a caster on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MountPointListUseCaseTest {

    /**
     * Koin is global, so stopping it here lets the next test start its own context.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun listsTheCastersMountPointsAndFailsWhenNoCasterAnswers() = runBlocking {
        GlobalContext.startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ConstantsModule.module, DataKoinModule.parentModule, DomainKoinModule.parentModule)
        }
        val useCase = GlobalContext.get().get<GetMountPointListUseCase>()

        // ServerSocket(0) takes any free port, and use closes it once the call returns; the daemon
        // flag keeps a thread that is still waiting in accept from holding the JVM open.
        val mountPoints = ServerSocket(0).use { caster ->
            Thread {
                caster.accept().use { socket ->
                    val input = socket.getInputStream().bufferedReader()
                    // Skips the request line and headers until the empty line that ends them, or
                    // end of stream (null), so the reply follows the whole request.
                    while (!input.readLine().isNullOrEmpty()) Unit
                    // Every character is ASCII, so table.length is also its byte count, which
                    // Content-Length needs.
                    val table = "STR;FIELD1;Field base;RTCM 3.2;1004(1);2;GPS;SNIP;UKR;50.45;30.52;1;0;sNTRIP;none;B;N;9600;\r\n" +
                        "STR;OLD;Old base;CMR+;;2;GPS;SNIP;UKR;50.40;30.50;1;0;sNTRIP;none;B;N;9600;\r\n" +
                        "ENDSOURCETABLE\r\n"
                    socket.getOutputStream().write(
                        ("SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\nContent-Length: ${table.length}\r\n\r\n$table")
                            .toByteArray()
                    )
                }
            }.apply { isDaemon = true }.start()
            useCase(Endpoint("127.0.0.1", caster.localPort)).getOrThrow()
        }
        // Compared as sets, so the order of the rows is not checked; the second row also has an
        // empty message field and a different format.
        assertEquals(setOf("FIELD1", "OLD"), mountPoints.toSet())

        // a port nobody listens on any more
        val closedPort = ServerSocket(0).use { it.localPort }
        // The port was freed when its socket closed just above, so unless something else takes it,
        // the connection attempt fails.
        assertTrue(useCase(Endpoint("127.0.0.1", closedPort)).isFailure)
    }
}
