/*
 * Tests the notice list page and the notice detail page against StubServer's notice data. Every
 * page is opened through open(), which records its controller so that close() can take each one
 * through pause, stop and destroy after the test. close() also points StubServer.dataDir back at
 * stubs/data, which the empty-list test replaces. openList() waits until the no-message view can
 * be found before the list is read. Bus events are watched through a registered BusSpy.
 */
package com.ds.daisi;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyjh.stub.StubServer;
import com.ds.daisi.activity.MessageActivity;
import com.ds.daisi.activity.MessageDetailActivity;
import com.ds.daisi.entity.MsgItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Controllers of every page opened in the current test; they are torn down in close().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Restores the default notice data for the next test.
        StubServer.dataDir = new File("stubs/data");
    }

    /**
     * intent may be null, as it is for the list page.
     */
    private <T extends android.app.Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        opened.add(c);
        return c.get();
    }

    private MessageActivity openList() throws InterruptedException {
        MessageActivity page = open(MessageActivity.class, null);
        // Waits up to 10 seconds for the list fragment's layout to be in place.
        assertTrue(Host.waitFor(() -> page.findViewById(R.id.id_tv_no_msg) != null, 10));
        return page;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheNoticesAndATapOpensThatNoticesDetail() throws Exception {
        MessageActivity page = openList();
        ListView list = page.findViewById(R.id.id_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The default data holds three notices.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("欢迎使用", text(first, R.id.id_tv_msg_title));
        assertEquals("2024-05-01 10:00:00", text(first, R.id.id_tv_msg_time));
        assertTrue(text(first, R.id.id_tv_msg_des).startsWith("感谢使用本应用"));
        View picture = list.getAdapter().getView(1, null, list);
        // The second notice is drawn as a picture item: its image is shown and its description
        // hidden.
        assertEquals(View.VISIBLE, picture.findViewById(R.id.id_img_msg).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.id_tv_msg_des).getVisibility());

        // Clicking position 2 opens the detail page; the detail request then carries Id=3 for that
        // notice.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        MessageDetailActivity detail = open(MessageDetailActivity.class, next);
        TextView title = detail.findViewById(R.id.id_tv_msg_title);
        // The title is filled in only after the detail request is answered, so the test waits for
        // non-empty text.
        assertTrue(Host.waitFor(() -> title.getText().length() > 0, 10));
        assertEquals("服务器维护通知", title.getText().toString());
        assertEquals("2024-06-01 22:00:00", ((TextView) detail.findViewById(R.id.id_tv_msg_time)).getText().toString());
        assertTrue(StubServer.recorded().contains("GET /api/NoticeDetail?Id=3"));
    }

    @Test
    public void anEmptyListShowsTheNoMessageText() throws Exception {
        // A temporary data folder whose notices.json holds an empty array makes the server answer
        // with no notices.
        File dir = Files.createTempDirectory("notices").toFile();
        Files.write(new File(dir, "notices.json").toPath(), "[]".getBytes("UTF-8"));
        StubServer.dataDir = dir;
        MessageActivity page = openList();
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_tv_no_msg).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.id_list_view).getVisibility());
    }

    /**
     * Records the msgType of every MsgItem posted while registered.
     */
    public static class BusSpy {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MsgItem item) {
            types.add(item.getMsgType());
        }
    }

    @Test
    public void clearEventEmptiesTheListAndAnnouncesIt() throws Exception {
        MessageActivity page = openList();
        // a page over the list and back again: the list's view is made anew
        page.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container,
                new android.support.v4.app.Fragment()).addToBackStack(null).commit();
        // commit() is asynchronous, so the transaction is executed before popping;
        // popBackStackImmediate then brings the list fragment back at once.
        page.getSupportFragmentManager().executePendingTransactions();
        page.getSupportFragmentManager().popBackStackImmediate();
        // The list is looked up again after the pop, because the view found before it has been
        // replaced.
        ListView list = page.findViewById(R.id.id_list_view);
        BusSpy spy = new BusSpy();
        EventBus.getDefault().register(spy);
        try {
            // EventBus delivers to default-mode subscribers on the posting thread before post()
            // returns, so the checks below need no waiting.
            EventBus.getDefault().post(new MsgItem(MsgItem.CLEAR_INTERFACE_MESSAGE));
        } finally {
            EventBus.getDefault().unregister(spy);
        }
        assertEquals(0, list.getAdapter().getCount());
        // After the clear, the list's empty view is the no-message text.
        assertEquals(page.findViewById(R.id.id_tv_no_msg), list.getEmptyView());
        assertTrue(spy.types.toString(), spy.types.contains(MsgItem.CLEAR_ALL_MESSAGE));
    }
}
