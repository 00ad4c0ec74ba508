/*
 * Drives the app's activities under Robolectric against a local HTTP server. On the first test,
 * startStandIn copies fixture files into a temp folder, starts stubs/ApiServer.java as a separate
 * process on a free port and points StaticClass.WEB_API at it. The helpers chain the screens:
 * categories() waits for HomeActivity's adapter, details() taps a row and builds the activity that
 * tap started, and enquiry() opens EnquiryActivity and fills its five fields. await() pumps the
 * main looper until a condition holds, and the assertions read the server's log and enquiries.txt.
 */
package com.renvidor.aps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.renvidor.aps.Common.StaticClass;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.ServerSocket;
import java.nio.file.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    /**
     * This is null until the first startStandIn, which sets it and api; later tests find it set
     * and skip the server setup.
     */
    private static Path data;
    private static String api;
    /**
     * Each entry is key=value, and enquiry() types the part after "=" into the field. The server
     * stores the decoded form joined with " | ", so "detail=Tap leaks" is sent as detail=Tap+leaks
     * and stored as "detail=Tap leaks".
     */
    private static final String[] ENQUIRY = {"name=Asha Rao", "mobileNo=9812345678", "email=a@b.in", "address=12 MG Road", "detail=Tap leaks"};

    @Before
    public void startStandIn() throws Exception
    {
        if (data == null)
        {
            data = Files.createTempDirectory("api");
            String port;
            try (ServerSocket socket = new ServerSocket(0)) { port = "" + socket.getLocalPort(); }
            api = "http://127.0.0.1:" + port + "/api/";
            for (String name : new String[]{"phone.txt", "categories.json"})
            {
                // Fixture text naming port 8080 is rewritten to the chosen port, so addresses in
                // it point at this server.
                Files.writeString(data.resolve(name), Files.readString(Path.of("stubs/data", name)).replace(":8080/", ":" + port + "/"));
            }
            // The java launcher runs the single source file, and its output goes to the log, which
            // both signals readiness and records every request.
            Process stub = new ProcessBuilder("java", "stubs/ApiServer.java", port, data.toString())
                    .redirectErrorStream(true).redirectOutput(data.resolve("log").toFile()).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            await(() -> file("log").contains("listening"));
        }
        // This is set before every test because one test points WEB_API at a dead port.
        StaticClass.WEB_API = api;
    }

    private static String file(String name)
    {
        try { return Files.readString(data.resolve(name)); } catch (Exception e) { return ""; }
    }

    private static void await(BooleanSupplier done) throws Exception
    {
        // Polls for up to 30 seconds and idles the main looper each round, so Volley responses and
        // UI work posted there get to run.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20))
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static BooleanSupplier errorToasts(int count)
    {
        String error = RuntimeEnvironment.getApplication().getString(R.string.errorTag);
        // The count covers every toast in the current test, so each check waits for one more error
        // toast than the last.
        return () -> ShadowToast.shownToastCount() == count && error.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String texts(View view, int title, int description)
    {
        return ((TextView) view.findViewById(title)).getText() + "/" + ((TextView) view.findViewById(description)).getText();
    }

    private static ListView categories() throws Exception
    {
        ListView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.lv_home_categories);
        await(() -> list.getAdapter() != null);
        return list;
    }

    private static CatDetailsActivity details() throws Exception
    {
        // Clicks position 1, the second row, which the tests expect to be the Electrician
        // category.
        categories().performItemClick(null, 1, 2);
        // Building the activity from the intent HomeActivity started carries the "category" extra
        // over.
        return Robolectric.buildActivity(CatDetailsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static EnquiryActivity enquiry(String... fields) throws Exception
    {
        CatDetailsActivity details = details();
        details.findViewById(R.id.btn_catDetails_enquiryButton).performClick();
        EnquiryActivity enquiry = Robolectric.buildActivity(EnquiryActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        int[] ids = {R.id.et_enquiry_name, R.id.et_enquiry_mobileNo, R.id.et_enquiry_email, R.id.et_enquiry_address, R.id.et_enquiry_details};
        for (int i = 0; i < ids.length; i++)
        {
            ((EditText) enquiry.findViewById(ids[i])).setText(fields[i].split("=", -1)[1]);
        }
        return enquiry;
    }

    @Test
    public void homeListsEveryCategoryInOrderWithItsIcon() throws Exception
    {
        ListView list = categories();
        String rows = "";
        for (int i = 0; i < list.getCount(); i++)
        {
            rows += texts(list.getAdapter().getView(i, null, list), R.id.tv_custom_category_title, R.id.tv_custom_category_disc) + ";";
        }
        assertEquals("Plumber/Pipes and taps;Electrician/Wiring;", rows);
        // The icon fetch is a separate request, so the test waits for it to appear in the server
        // log.
        await(() -> file("log").contains("GET /api/icons/electrician.png"));
    }

    @Test
    public void aTappedCategoryOpensWithItsNameAndGoesBackUp() throws Exception
    {
        CatDetailsActivity details = details();
        assertEquals("Electrician/Wiring", texts(details.getWindow().getDecorView(), R.id.tv_catDetails_catName, R.id.tv_catDetails_catDisc));
        assertEquals("Category ", details.getSupportActionBar().getTitle());
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void callAsksForThePermissionThenDialsTheApisNumber() throws Exception
    {
        CatDetailsActivity details = details();
        details.findViewById(R.id.btn_catDetails_callButton).performClick();
        assertEquals(123, shadowOf(details).getLastRequestedPermission().requestCode);
        // Dropping earlier started activities leaves the call from the second click as the next
        // one read.
        shadowOf(details).clearNextStartedActivities();
        shadowOf(details).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.btn_catDetails_callButton).performClick();
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:+919876543210", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void enquiryIsSavedWithEveryFieldAndReturnsHome() throws Exception
    {
        EnquiryActivity enquiry = enquiry(ENQUIRY);
        enquiry.findViewById(R.id.btn_enquiry_saveButton).performClick();
        await(() -> "Your Enquiry has been saved".equals(ShadowToast.getTextOfLatestToast()));
        // trim drops the newline the server appends after each stored enquiry.
        assertEquals(String.join(" | ", ENQUIRY), file("enquiries.txt").trim());
        assertEquals(HomeActivity.class.getName(), shadowOf(enquiry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enquiryWithShortNameMobileNoOrAddressIsNotPosted() throws Exception
    {
        EnquiryActivity enquiry = enquiry("n=Al", "m=981234567", "e=", "a=Pune", "d=");
        enquiry.findViewById(R.id.btn_enquiry_saveButton).performClick();
        for (int id : new int[]{R.id.et_enquiry_name, R.id.et_enquiry_mobileNo, R.id.et_enquiry_address})
        {
            assertNotNull(((EditText) enquiry.findViewById(id)).getError());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyScreenShowsTheErrorWhenTheApiIsDown() throws Exception
    {
        CatDetailsActivity details = details();
        EnquiryActivity enquiry = enquiry(ENQUIRY);
        // From here on, every request goes to port 1, where no server is expected, so each
        // screen's next call fails.
        StaticClass.WEB_API = "http://127.0.0.1:1/api/";
        // A fresh HomeActivity fetches the categories again, which gives the first error toast.
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(errorToasts(1));

        shadowOf(details).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.btn_catDetails_callButton).performClick();
        await(errorToasts(2));

        ((EditText) enquiry.findViewById(R.id.et_enquiry_details)).onEditorAction(EditorInfo.IME_ACTION_GO);
        await(errorToasts(3));
    }
}
