/*
 * Robolectric tests of the main tabs' own jobs. These cover saving a feel entry and the weekly
 * insight it produces, and a custom breath protocol with its hold test and timed session. They
 * also cover the move detail screen, which reports a view to the server and queues a move or sends
 * it back to the record tab. Each test builds its own MainActivity and switches tabs through its
 * open methods. Results are read back from the stores, the screen, toasts and a MockWebServer.
 */
package com.fendenia.sportdiary

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fendenia.sportdiary.data.yue.BreathStore
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.data.yue.StretchCatalog
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.net.http.NetworkManager
import com.fendenia.sportdiary.ui.breath.BreathSessionActivity
import com.fendenia.sportdiary.ui.main.MainActivity
import com.fendenia.sportdiary.ui.shell.MoveDetailActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TabJobsTest {

    /**
     * A fresh MainActivity for each test, already set up through resume.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun feelEntryIsRefusedWithoutMinutesThenSavedAndExplained() {
        val main = main()
        main.openRecordTab(); Ui.idle()
        main.findViewById<View>(R.id.btn_save_feel).performClick()
        // Saving without minutes is refused with a toast, and nothing is stored.
        assertEquals("请填写练习分钟（数字）", ShadowToast.getTextOfLatestToast())
        assertTrue(FeelStore.all().isEmpty())

        repeat(2) {
            val grid = main.findViewById<View>(R.id.region_grid)
            // Two taps on the shoulder per entry. Both saved entries record shoulder level 2.
            Ui.tap(grid, "肩部"); Ui.tap(grid, "肩部")
            main.findViewById<EditText>(R.id.et_minutes).setText("15")
            main.findViewById<View>(R.id.btn_save_feel).performClick(); Ui.idle()
        }
        assertEquals(listOf(2, 2), FeelStore.all().map { it.regions!!["shoulder"] })
        assertEquals(15, FeelStore.latest()!!.minutes)
        // Two nights with shoulder at 2 are enough for the week insight to name the shoulder.
        assertTrue(text(main, R.id.tv_insight).contains("本周肩部偏紧"))
    }

    @Test
    fun breathCustomHoldTestAndSessionAreCounted() {
        val main = main()
        main.openBreathTab(); Ui.idle()
        // A custom protocol of 2 seconds per phase, saved and then shown as the recommended one.
        listOf(R.id.et_inhale, R.id.et_hold1, R.id.et_exhale, R.id.et_hold2).forEach { main.findViewById<EditText>(it).setText("2") }
        main.findViewById<View>(R.id.btn_save_custom).performClick()
        assertEquals(BreathStore.customProtocol()!!.title, text(main, R.id.tv_recommend_title))

        main.findViewById<View>(R.id.btn_hold_toggle).performClick()
        // The hold test runs for 5.5 seconds of looper time and is recorded as 5 whole seconds.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS)
        main.findViewById<View>(R.id.btn_hold_toggle).performClick()
        assertEquals(5, BreathStore.holdTests().single().seconds)

        main.findViewById<View>(R.id.btn_start_recommend).performClick()
        val controller = Robolectric.buildActivity(BreathSessionActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // With four 2-second phases a round lasts 8 seconds. After 17 seconds the session is
        // expected to have 2 rounds completed when it is ended.
        ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS)
        Ui.tap(controller.get(), "结束")
        assertEquals(2, BreathStore.sessions().single().roundsCompleted)
        // Leaving the tab and returning makes the breath tab show the updated week rounds and
        // streak.
        main.openHomeTab(); Ui.idle(); main.openBreathTab(); Ui.idle()
        assertEquals("2", text(main, R.id.tv_week_rounds))
        assertEquals("1", text(main, R.id.tv_streak))
    }

    @Test
    fun moveDetailReportsItsViewAndQueuesTheMove() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("{}"))
        server.start()
        // The network layer is reset and pointed at the mock server, so the detail screen's view
        // report reaches it.
        NetworkManager.resetForTest()
        NetworkManager.init(RuntimeEnvironment.getApplication(), server.url("/").toString(), enableLog = true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val move = StretchCatalog.allMoves().first()
        Ui.tap(main, move.name)
        // Main is paused and stopped, as it would be behind the detail screen, so it can be
        // restarted later.
        controller.pause().stop()
        val detail = Robolectric.buildActivity(MoveDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        // takeRequest waits up to 5 seconds. The reported view must use the exercise path and the
        // app_id query.
        assertEquals("/exercises/1/view?app_id=YOUR_APP_ID", request.path)
        server.shutdown()

        Ui.tap(detail, "加入微课队列")
        // The queue stores the move under its id as the slug.
        assertEquals(move.id, StretchStore.queue().single().slug)

        Ui.tap(detail, "今晚做这个")
        controller.restart().resume(); Ui.idle()
        assertTrue(main.findViewById<View>(R.id.tab_record).isSelected)
        // "Do this tonight" makes main open the record tab when it resumes, showing the chosen
        // move as attached.
        assertEquals("关联动作：${move.name}", text(main, R.id.tv_attached_move))
    }
}
