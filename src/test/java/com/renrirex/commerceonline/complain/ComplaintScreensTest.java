/*
 * Runs the complaint workflow screens under Robolectric against the in-process commerce server,
 * checking both what each screen shows and what it writes to the server's store. up seeds
 * complaint C1 for USER with complaintStatus 10, each test inserts the packs, samples, contract
 * complaints or push messages it needs, and down stops the server. Tests build each screen from
 * the intent the previous one started, feed scanner and editor results back with receiveResult,
 * and wait for server replies with BusinessTests.waitFor. Store reads or edits that can overlap a
 * server write are done inside synchronized (store).
 */
package com.renrirex.commerceonline.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailCanGoAc;
import com.renrirex.commerceonline.complain.adapter.ComplainReadyListAdapter;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.commerce.Json;
import server.commerce.Store;

/** Complaint screens: sample shipment by scanned waybill and its logistics, expediting a contract, dissent conversion, surface / performance reports, defect entry of a pack, push messages, sample QR. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class ComplaintScreensTest {

    /**
     * The server's data from BusinessTests.start. Tests seed records into it and check the
     * screens' writes in it.
     */
    private Store store;

    @Before
    public void up() throws Exception {
        store = BusinessTests.start();
        // C1's status 10 places it in the handled list of ComplainListAc. The tests that add C2
        // with status 0 therefore see one new row and one handled row.
        store.insert("complaints", Json.obj("uuid", "C1", "complaintId", "TS1", "proposerId", BusinessTests.USER,
                "proposerName", "张伟", "proposeTime", "2026-12-01 09:00:00", "proposeCompanyName", "东方汽车制造有限公司",
                "complaintTypeName", "表面缺陷", "segNo", "00101", "complaintStatus", "10"));
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    @Test
    public void sampleSentWithAScannedWaybillIsTrackedByThatNumber() throws Exception {
        // An empty shipmentNumber opens the maintain screen with no waybill, so the field is
        // filled only by the scan.
        Intent in = new Intent().putExtra("complainUuid", "C1").putExtra("shipmentNumber", "");
        ComplainMaintainAc screen = Robolectric.buildActivity(ComplainMaintainAc.class, in).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_complain_maintain_qr_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        // The code is typed into the scanner's form and confirmed. The scanner answers with
        // RESULT_CODE and an intent, which receiveResult hands to the maintain screen, where the
        // number lands in the logistics field.
        BusinessTests.enterCode(capture.get(), "SF1234567");
        ShadowActivity cs = shadowOf(capture.get());
        assertEquals(CaptureActivity.RESULT_CODE, cs.getResultCode());
        shadowOf(screen).receiveResult(scan.intent, cs.getResultCode(), cs.getResultIntent());
        assertEquals("SF1234567", screen.ed_complain_maintain_logistics_number.getText().toString());

        // The confirm button shows a popup, and that popup's tv_confirm sends the waybill. The
        // server then sets C1's sampleStatus to 01.
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_complain_maintain_confirm).performClick();
        assertTrue(BusinessTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm).performClick();
        // read under the store's lock, as the server writes the row (a read meanwhile fails with a ConcurrentModificationException)
        assertTrue(BusinessTests.waitFor(() -> {
            synchronized (store) {
                return "01".equals(Json.str(store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0), "sampleStatus"));
            }
        }));

        // Empties the started-screen queue so the logistics check below sees only the screen it
        // starts itself.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the scanner started for a result is listed among the started screens too
        }
        // A plain Activity hosts the adapter. CheckLogistics asks the server about the number and,
        // for a known one, starts LogisticsAc from that host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ComplainReadyListAdapter(host).CheckLogistics("SF1234567");
        assertTrue(BusinessTests.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LogisticsAc.class.getName(), next.getComponent().getClassName());
        LogisticsAc track = Robolectric.buildActivity(LogisticsAc.class, next).setup().get();
        assertEquals("SF1234567", track.tv_logistics_number.getText().toString());
        // The tracking screen shows the scanned number and one logistics entry for it.
        assertEquals(1, track.lv_logistics.getAdapter().getCount());
    }

    @Test
    public void unknownWaybillShowsNoLogistics() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // For a number the server does not know, the check shows the toast 单号不存在 and the host
        // starts no screen.
        new ComplainReadyListAdapter(host).CheckLogistics("X404");
        assertTrue(BusinessTests.waitFor(() -> "单号不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void warrantyScanOpensTheWarrantyCheckInsteadOfAnswering() {
        // With flag 1 the scanner does not return a result. It starts the warranty check screen
        // with the code in the extra "code" and finishes.
        Intent in = new Intent().putExtra("flag", "1");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, in).setup().get();
        BusinessTests.enterCode(capture, "QR-42");
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.renrirex.commerceonline.fwyz.activity.WriteWarrantyCheckingAct", next.getComponent().getClassName());
        assertEquals("QR-42", next.getStringExtra("code"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void complaintsTabListsNewAndHandledOnesAndDeletesANewOne() throws Exception {
        // C2 has status 0 and an empty sendMail. Alongside C1 it makes one row in the new list and
        // one in the handled list.
        store.insert("complaints", Json.obj("uuid", "C2", "complaintId", "TS2", "proposerId", BusinessTests.USER,
                "proposerName", "张伟", "proposeTime", "2026-12-02 09:00:00", "proposeCompanyName", "南岭家电股份有限公司",
                "complaintTypeName", "尺寸偏差", "segNo", "00101", "complaintStatus", "0", "sendMail", ""));
        final ComplainListAc screen = Robolectric.buildActivity(ComplainListAc.class,
                new Intent().putExtra("isJiaofu", false)).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_new.getAdapter().getCount() == 1 && screen.lv_doing.getAdapter().getCount() == 1));
        // Clicking position 0 of the new list starts the detail with C2's uuid as the extra.
        screen.lv_new.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ComplainDetailAc.class.getName(), detail.getComponent().getClassName());
        assertEquals("C2", detail.getStringExtra("uuid"));

        java.util.ArrayList<android.view.View> delete = new java.util.ArrayList<>();
        // The row is built off-screen, and findViewsWithText collects its views labelled 删除.
        screen.lv_new.getAdapter().getView(0, null, screen.lv_new).findViewsWithText(delete, "删除", android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) delete.get(0).getParent()).performClick(); // the red 删除 area a swipe shows
        // The delete removes C2 from the new list and from the store, and leaves C1's handled row
        // in place.
        assertTrue(BusinessTests.waitFor(() -> screen.lv_new.getAdapter().getCount() == 0));
        assertTrue(store.find("complaints", c -> "C2".equals(Json.str(c, "uuid"))).isEmpty());
        assertEquals(1, screen.lv_doing.getAdapter().getCount());
    }

    @Test
    public void newComplaintIsSavedWithScannedCoilItsCompanyAndTypeThenItsRelatedPacksAreMarkedAndItsReportMade() throws Exception {
        final ComplainListAc list = Robolectric.buildActivity(ComplainListAc.class, new Intent().putExtra("isJiaofu", false)).setup().get();
        // The list loads the complaint types into the static ComplainListAc.complainTypeBean. The
        // test waits for them before starting a new complaint.
        assertTrue(BusinessTests.waitFor(() -> ComplainListAc.complainTypeBean != null && ComplainListAc.complainTypeBean.getData() != null));
        list.findViewById(com.renrirex.baoxiaodi.R.id.rl_new_complain).performClick();
        // The controller is kept so the detail can be paused and resumed once the type is chosen.
        ActivityController<ComplainDetailAc> dc = Robolectric.buildActivity(ComplainDetailAc.class, shadowOf(list).getNextStartedActivity()).setup();
        final ComplainDetailAc detail = dc.get();
        // the empty form's answer rewrites the company, the pack number and the type; saving needs it
        assertTrue(BusinessTests.waitFor(() -> detail.complainDetailBean.getData() != null));
        detail.findViewById(com.renrirex.baoxiaodi.R.id.iv_scan_go).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(detail).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanned pack number P20260001 comes back through receiveResult. The company field
        // then shows the company the server gives for that pack.
        BusinessTests.enterCode(capture, "P20260001");
        shadowOf(detail).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(BusinessTests.waitFor(() -> "东方汽车制造有限公司".contentEquals(detail.tv_company_name.getText())));

        detail.findViewById(com.renrirex.baoxiaodi.R.id.iv_choose).performClick();
        ComplainTypeAc types = Robolectric.buildActivity(ComplainTypeAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Position 2 of the type list is the type later saved with code 03 and shown as 尺寸偏差.
        // Choosing it finishes the type screen.
        types.lv_complain_type.performItemClick(null, 2, 2);
        assertTrue(types.isFinishing());
        // settle idles the looper for 300 ms. The detail is then paused and resumed, as when the
        // type screen closes over it, after which it shows the chosen type.
        BusinessTests.settle(300);
        dc.pause().resume();
        assertEquals("尺寸偏差", detail.ed_choose_type.getText().toString());
        detail.et_base.setText("宝山基地");
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
            // screens started so far are listed among those started for a result too
        }
        // iv_add saves the complaint and then starts the marking screen for a result. The saved
        // record is found by the base name typed above.
        detail.findViewById(com.renrirex.baoxiaodi.R.id.iv_add).performClick();
        assertTrue(BusinessTests.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        JsonObject saved = store.find("complaints", c -> "宝山基地".equals(Json.str(c, "baseName"))).get(0);
        assertEquals("03", Json.str(saved, "complaintTypeCode"));
        assertEquals("东方汽车制造有限公司", Json.str(saved, "proposeCompanyName"));

        // The screen started after the save is the contract marking screen. Its intent is kept to
        // build that screen below.
        Intent related = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ComplainContractAc.class.getName(), related.getComponent().getClassName());
        // the saved complaint's detail, asked for after the save (the empty form's is there already)
        assertTrue(BusinessTests.waitFor(() -> detail.complainDetailBean != null && detail.complainDetailBean.getData() != null
                && Json.str(saved, "uuid").equals(detail.complainDetailBean.getData().getComplaintUuid())));
        detail.findViewById(com.renrirex.baoxiaodi.R.id.tv_go_next).performClick(); // 生成: the report
        // Until the related packs are marked, the report button only shows this toast.
        assertEquals("请先对同合其他卷进行使用情况标记", ShadowToast.getTextOfLatestToast());
        final ComplainContractAc packs = Robolectric.buildActivity(ComplainContractAc.class, related).setup().get();
        // The marking screen loads into the static ComplainContractAc.contractBean. The test waits
        // until that holds one same-contract pack.
        assertTrue(BusinessTests.waitFor(() -> ComplainContractAc.contractBean.getData() != null
                && ComplainContractAc.contractBean.getData().getListSameContract().size() == 1));
        packs.findViewById(com.renrirex.baoxiaodi.R.id.tv_save).performClick();
        // Saving before the packs are marked is refused with this toast, and the screen stays
        // open.
        assertEquals("请选择完所有卷号信息", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click per frame
        for (android.widget.CheckBox all : new android.widget.CheckBox[]{packs.cb_other, packs.cb_same}) {
            all.performClick(); // all packs of the same contract, then of the same mother coil: P20260002 both times
            shadowOf(Looper.getMainLooper()).idle();
            packs.findViewById(com.renrirex.baoxiaodi.R.id.rl_had_used).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        packs.findViewById(com.renrirex.baoxiaodi.R.id.tv_save).performClick();
        assertTrue(BusinessTests.waitFor(() -> packs.isFinishing()));
        // The first packRelations record of the saved complaint names P20260002 with usedFlag 1,
        // the mark set by rl_had_used.
        JsonObject mark = store.find("packRelations", x -> Json.str(saved, "uuid").equals(Json.str(x, "complaintUuid"))).get(0);
        assertEquals("P20260002", Json.str(mark, "packId"));
        assertEquals("1", Json.str(mark, "usedFlag"));

        final ComplainDetailAc again = Robolectric.buildActivity(ComplainDetailAc.class, new Intent().putExtra("uuid", Json.str(saved, "uuid"))).setup().get();
        // A fresh detail of the saved complaint is loaded, and its earlier started screens are
        // drained. After that, the report button opens ComplainFaceAc instead of the toast.
        assertTrue(BusinessTests.waitFor(() -> again.complainDetailBean != null && again.complainDetailBean.getData() != null));
        while (shadowOf(again).getNextStartedActivity() != null) {
            // the screens started before
        }
        again.findViewById(com.renrirex.baoxiaodi.R.id.tv_go_next).performClick();
        assertTrue(BusinessTests.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(ComplainFaceAc.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFromTheMenuListsOnlyTheComplaintsOfTheTypedCompany() throws Exception {
        store.insert("complaints", Json.obj("uuid", "C2", "complaintId", "TS2", "proposerId", BusinessTests.USER,
                "proposerName", "张伟", "proposeTime", "2026-12-02 09:00:00", "proposeCompanyName", "南岭家电股份有限公司",
                "complaintTypeName", "尺寸偏差", "segNo", "00101", "complaintStatus", "0", "sendMail", ""));
        // The controller is kept so that pause and resume can make the list reload after the
        // search.
        ActivityController<ComplainListAc> lc = Robolectric.buildActivity(ComplainListAc.class, new Intent().putExtra("isJiaofu", false)).setup();
        final ComplainListAc list = lc.get();
        assertTrue(BusinessTests.waitFor(() -> list.lv_new.getAdapter().getCount() == 1 && list.lv_doing.getAdapter().getCount() == 1));
        // btn_right opens a popup menu, and its tv_complain_search starts the search screen for a
        // result.
        list.findViewById(com.renrirex.baoxiaodi.R.id.btn_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_complain_search).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ComplainSearchAc.class.getName(), open.intent.getComponent().getClassName());

        // the menu's view is not attached here, so ButterKnife's post that takes clicks again after its click never runs
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The static flag is set back to true by reflection, so the search screen's click is
        // taken.
        clicks.set(null, true);
        ComplainSearchAc search = Robolectric.buildActivity(ComplainSearchAc.class, open.intent).setup().get();
        // Searching for the typed text finishes the search screen. On resume only C2 matches, so
        // the handled list empties and the new list keeps one row.
        search.ed_company_name.setText("南岭");
        search.tv_ok.performClick();
        assertTrue(search.isFinishing());
        lc.pause().resume();
        assertTrue(BusinessTests.waitFor(() -> list.lv_doing.getAdapter().getCount() == 0 && list.lv_new.getAdapter().getCount() == 1));
    }

    @Test
    public void detailShowsTheStoredComplaintWithItsPack() throws Exception {
        // This pack has no uuid. The detail shows its packId after the 捆包号: prefix.
        store.insert("complaintPacks", Json.obj("complaintUuid", "C1", "packId", "P20260001", "orderNum", "HT20260001"));
        final ComplainDetailAc screen = Robolectric.buildActivity(ComplainDetailAc.class, new Intent().putExtra("uuid", "C1")).setup().get();
        assertTrue(BusinessTests.waitFor(() -> "东方汽车制造有限公司".contentEquals(screen.tv_company_name.getText())));
        assertEquals("捆包号:P20260001", screen.tv_hetong_number.getText().toString());
    }

    @Test
    public void companyTypedBeforeTheCompanyListIsFetchedShowsNoSuggestions() throws Exception {
        final ComplainDetailAc screen = Robolectric.buildActivity(ComplainDetailAc.class, new Intent().putExtra("uuid", "C1")).setup().get();
        assertTrue(BusinessTests.waitFor(() -> "东方汽车制造有限公司".contentEquals(screen.tv_company_name.getText())));
        // The company list has not been fetched yet, so typing into the focused field leaves the
        // suggestion list gone.
        screen.ed_company_name.requestFocus();
        screen.ed_company_name.setText("南岭");
        assertEquals(android.view.View.GONE, screen.lv_company.getVisibility());
    }

    @Test
    public void replyToTheCustomerIsKeptOnlyWithText() throws Exception {
        // showUserInfo 1 on C1 makes the reply button visible on the detail.
        store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0).addProperty("showUserInfo", "1");
        final ComplainDetailAc detail = Robolectric.buildActivity(ComplainDetailAc.class, new Intent().putExtra("uuid", "C1")).setup().get();
        assertTrue(BusinessTests.waitFor(() -> detail.tv_huifuyonghu.getVisibility() == android.view.View.VISIBLE));
        detail.tv_huifuyonghu.performClick();
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm).performClick();
        // Confirming an empty reply gives a toast and keeps the popup. With text typed, the reply
        // is stored in complaintReplies and the detail finishes.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) popup.findViewById(com.renrirex.baoxiaodi.R.id.et_reason)).setText("已安排复检");
        popup.findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm).performClick();
        assertTrue(BusinessTests.waitFor(() -> detail.isFinishing()));
        assertEquals("已安排复检", Json.str(store.find("complaintReplies", x -> "C1".equals(Json.str(x, "complaintUuid"))).get(0), "content"));
    }

    @Test
    public void defectEntryOfAPackIsCommittedWithItsLevelAndReturnedWeight() throws Exception {
        store.insert("complaintPacks", Json.obj("uuid", "PK1", "complaintUuid", "C1", "packId", "P20260001", "orderNum", "HT20260001"));
        final ComplainDetailAc detail = Robolectric.buildActivity(ComplainDetailAc.class, new Intent().putExtra("uuid", "C1")).setup().get();
        assertTrue(BusinessTests.waitFor(() -> detail.lv_new.getAdapter().getCount() == 1));
        // The pack row is built off-screen, and its picture area starts the defect entry.
        detail.lv_new.getAdapter().getView(0, null, detail.lv_new).findViewById(com.renrirex.baoxiaodi.R.id.rl_image_describe).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplainInputAc.class.getName(), open.getComponent().getClassName());

        final ComplainInputAc screen = Robolectric.buildActivity(ComplainInputAc.class, open).setup().get();
        assertTrue(BusinessTests.waitFor(() -> "矩形".contentEquals(screen.tv_shape.getText())));
        // the two surface sketches drawn on opening are uploaded
        assertTrue(BusinessTests.waitFor(() -> store.find("images", x -> true).size() == 2));
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        // Committing without a fault level is refused with a toast. The looper is idled before the
        // second click so the button takes it.
        assertEquals("缺陷程度未填写", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click per frame
        screen.ed_faultLevel.setText("轻微");
        // The returned number 2 is stored as faultDesc.backWeight. The commit marks the pack with
        // type finish and keeps the uploaded upper-surface sketch's server URL.
        screen.ed_back_number.setText("2");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));
        JsonObject pack = store.find("complaintPacks", x -> "PK1".equals(Json.str(x, "uuid"))).get(0);
        assertEquals("finish", Json.str(pack, "type"));
        assertEquals("2", Json.str(pack.getAsJsonObject("faultDesc"), "backWeight"));
        assertTrue(Json.str(pack.getAsJsonObject("steelStrip"), "upperSurfaceImg").startsWith("http://127.0.0.1:8080/files/"));
    }

    @Test
    public void handledListShowsTheSentSampleAndOffersTheResearchInstitute() throws Exception {
        // One sample of C1 makes the handled tab, flag 2, list one row. That row offers the
        // logistics view and the research institute.
        store.insert("complaintSamples", Json.obj("complaintUuid", "C1", "sampleNum", "SF1", "sampleType", "1"));
        Intent in = new Intent().putExtra("flag", "2").putExtra("complaintUuid", "C1").putExtra("isJiaofu", false);
        final ComplainListReadyAc screen = Robolectric.buildActivity(ComplainListReadyAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ready.getAdapter() != null && screen.lv_ready.getAdapter().getCount() == 1));
        android.view.View row = screen.lv_ready.getAdapter().getView(0, null, screen.lv_ready);
        assertEquals("查看样板物流", ((TextView) row.findViewById(com.renrirex.baoxiaodi.R.id.tv_item_check_logistics)).getText().toString());
        assertEquals("提交研究院", ((TextView) row.findViewById(com.renrirex.baoxiaodi.R.id.tv_send_research_institute)).getText().toString());
    }

    @Test
    public void listBroughtForwardForTheOtherTabShowsThatTab() throws Exception {
        store.insert("complaintSamples", Json.obj("complaintUuid", "C1", "sampleNum", "SF1", "sampleType", "1"));
        ActivityController<ComplainListReadyAc> c = Robolectric.buildActivity(ComplainListReadyAc.class,
                new Intent().putExtra("flag", "1").putExtra("isJiaofu", false)).setup();
        final ComplainListReadyAc screen = c.get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ready.getAdapter() != null && screen.lv_ready.getAdapter().getCount() == 1));
        // newIntent brings the running screen forward with flag 2. It switches to the handled tab
        // without a new screen being built.
        c.newIntent(new Intent().putExtra("flag", "2").putExtra("complaintUuid", "C1").putExtra("isJiaofu", false));
        assertEquals("2", screen.flag);
        // the handled tab's row offers the research institute, which the other tab's hides
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ready.getAdapter().getView(0, null, screen.lv_ready)
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_send_research_institute).getVisibility() == android.view.View.VISIBLE));
    }

    @Test
    public void contractListBroughtForwardAgainShowsEachContractOnce() throws Exception {
        // The seeded contract complaint CM0001 is set to status 1 under the store's lock, so the
        // flag 1 contract list shows one row.
        synchronized (store) {
            store.find("contractComplaints", x -> "CM0001".equals(Json.str(x, "contractMainUuid"))).get(0)
                    .addProperty("contractComplaintStatus", "1");
        }
        Intent in = new Intent().putExtra("flag", "1");
        ActivityController<ComplainListReadyAc> c = Robolectric.buildActivity(ComplainListReadyAc.class, in).setup();
        final ComplainListReadyAc screen = c.get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_hetong.getAdapter() != null && screen.lv_hetong.getAdapter().getCount() == 1));
        // A second contract complaint is added, and then the screen is brought forward again to
        // reload.
        store.insert("contractComplaints", Json.obj("contractMainUuid", "CM0002", "segNo", "00101", "finUserNum", "K10002",
                "finUserName", "南岭家电股份有限公司", "contractComplaintStatus", "1"));
        c.newIntent(new Intent().putExtra("flag", "1"));
        assertTrue(BusinessTests.waitFor(() -> screen.lv_hetong.getAdapter() != null && screen.lv_hetong.getAdapter().getCount() >= 2));
        // After the count first reaches 2, settle gives any further reply 500 ms. The count must
        // still be 2, so each contract is shown once.
        BusinessTests.settle(500);
        assertEquals(2, screen.lv_hetong.getAdapter().getCount());
    }

    @Test
    public void noSampleRowOfTheHandledListAnswersNoSampleWhenTapped() throws Exception {
        store.insert("complaintSamples", Json.obj("complaintUuid", "C1", "sampleNum", "SF1", "sampleType", "1"));
        // noSampleFlag 1 on C1 makes the row's logistics text read 无样本, and tapping it shows that
        // text as a toast.
        synchronized (store) {
            store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0).addProperty("noSampleFlag", "1");
        }
        Intent in = new Intent().putExtra("flag", "2").putExtra("complaintUuid", "C1").putExtra("isJiaofu", false);
        final ComplainListReadyAc screen = Robolectric.buildActivity(ComplainListReadyAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ready.getAdapter() != null && screen.lv_ready.getAdapter().getCount() == 1));
        TextView logistics = screen.lv_ready.getAdapter().getView(0, null, screen.lv_ready)
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_item_check_logistics);
        assertEquals("无样本", logistics.getText().toString());
        logistics.performClick();
        assertEquals("无样本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handledComplaintOfADissentUnitTurnsIntoADissentOnItsAfterSalePage() throws Exception {
        // the seeded user of a unit the lists offer 转异议 to, as the login keeps them
        JsonObject user = store.user("100002");
        // The store makes the token for 100002, and segNo is copied from that seeded user. The
        // lists then load as that user, not as USER.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putString("username", "100002")
                .putString("segNo", Json.str(user, "segNo")).putString("logintoken", store.newToken("100002")).commit();
        Intent in = new Intent().putExtra("flag", "1").putExtra("isJiaofu", false);
        final ComplainListReadyAc list = Robolectric.buildActivity(ComplainListReadyAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> list.lv_ready.getAdapter() != null && list.lv_ready.getAdapter().getCount() == 1));
        android.view.View dissent = list.lv_ready.getAdapter().getView(0, null, list.lv_ready).findViewById(com.renrirex.baoxiaodi.R.id.tv_dissent);
        // For this user's unit the handled row shows the dissent button, which starts
        // ComplainDissentAc.
        assertEquals(android.view.View.VISIBLE, dissent.getVisibility());
        dissent.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ComplainDissentAc.class.getName(), open.getComponent().getClassName());

        ComplainDissentAc screen = Robolectric.buildActivity(ComplainDissentAc.class, open).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_submit).performClick();
        // Submitting without a dissent amount is refused. With 12.5 and a compensation of 3000 the
        // dissent is sent and the screen finishes.
        assertEquals("请输入异议量", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click per frame
        screen.et_yiyiliang.setText("12.5");
        screen.et_yaoqiulipei.setText("3000");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_submit).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));

        com.renrirex.commerceonline.sale_after.SaleAfterAc page = Robolectric.buildActivity(com.renrirex.commerceonline.sale_after.SaleAfterAc.class,
                new Intent().putExtra("isRefresh", "2")).setup().get();
        // With isRefresh 2, the after-sale page's URL is fetched. Its data-r attributes are
        // decoded into the strings the web bridge would receive, one per dissent.
        java.util.List<String> dissents = BusinessTests.bridgeCalls(BusinessTests.page(page.getUrl()));
        assertEquals(1, dissents.size());
        // Each bridge string is JSON. Its result object carries the dissent's weight and
        // compensation as they were typed.
        JsonObject d = JsonParser.parseString(dissents.get(0)).getAsJsonObject().getAsJsonObject("result");
        assertEquals("12.5", Json.str(d, "dissentComplainWgt"));
        assertEquals("3000", Json.str(d, "amountCompensation"));
        // Passing the string to webResult starts screens. Started intents are skipped until
        // OtherDetailCanGoAc is reached.
        page.new AndroidInterface().webResult(dissents.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(page).getNextStartedActivity();
        while (!OtherDetailCanGoAc.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(page).getNextStartedActivity();
        }
        ListView rows = (ListView) Robolectric.buildActivity(OtherDetailCanGoAc.class, detail).setup().get()
                .findViewById(com.renrirex.baoxiaodi.R.id.lv_content);
        // Rows 3 and 4 of the detail must both name C1's company.
        for (int i : new int[]{3, 4}) { // 最终用户, 订货用户
            TextView named = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(com.renrirex.baoxiaodi.R.id.tv_item_content);
            assertEquals("东方汽车制造有限公司", named.getText().toString());
        }
    }

    /** Clicks the complaint C1 (of the given type) in the user's handled list; returns the report screen it opens. */
    private Intent reportOf(String complaintTypeCode, Class<?> screen) throws Exception {
        // The type code picks the report screen. The tests pair 01 with ComplainFaceAc and 02 with
        // ComplainPerformanceAc.
        store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0).addProperty("complaintTypeCode", complaintTypeCode);
        Intent in = new Intent().putExtra("flag", "1").putExtra("complaintUuid", "C1").putExtra("isJiaofu", false);
        final ComplainListReadyAc list = Robolectric.buildActivity(ComplainListReadyAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> list.lv_ready.getAdapter() != null && list.lv_ready.getAdapter().getCount() == 1));
        list.lv_ready.performItemClick(null, 0, 0);
        // The report screen is not started at once, so the test waits until one is queued before
        // checking its class.
        assertTrue(BusinessTests.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return open;
    }

    private JsonObject savedReport() {
        // The report a screen saves is kept on C1 as its templet object.
        return store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0).getAsJsonObject("templet");
    }

    @Test
    public void surfaceReportOpensFromTheListAndIsSavedOnTheComplaint() throws Exception {
        ComplainFaceAc screen = Robolectric.buildActivity(ComplainFaceAc.class, reportOf("01", ComplainFaceAc.class)).setup().get();
        screen.ed_other_input.setText("请尽快回复");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_save).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));
        assertEquals("请尽快回复", Json.str(savedReport(), "otherRequirements"));
    }

    @Test
    public void performanceReportIsSavedOnlyWithItsThreeAnswers() throws Exception {
        ComplainPerformanceAc screen = Robolectric.buildActivity(ComplainPerformanceAc.class,
                reportOf("02", ComplainPerformanceAc.class)).setup().get();
        screen.ed_other_input.setText("复检");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_save).performClick();
        // With only the other requirement filled, saving is refused. It succeeds only after the
        // mould status, the process parameters and the material lot are all answered.
        assertEquals("请填写模具状态是否变化", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click per frame
        screen.ed_modelStatusChanged.setText("否");
        screen.ed_processEptParamChanged.setText("否");
        screen.ed_materialLotChanged.setText("是");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_save).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));
        assertEquals("复检", Json.str(savedReport(), "otherRequirements"));
    }

    /** Clicks the button of the dialog on top (the report screens ask their questions in dialogs). */
    private static void answer(int button) {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test when no dialog has been shown.
        assertNotNull(d);
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void surfaceReportIsSentToTheChosenDepartmentsWithoutSample() throws Exception {
        // C1 gets a factoryName. Here the positive answer is followed directly by the sample
        // question, while the test below, without a name, gets a text prompt instead.
        store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0).addProperty("factoryName", "宝山加工中心");
        ComplainFaceAc screen = Robolectric.buildActivity(ComplainFaceAc.class, reportOf("01", ComplainFaceAc.class)).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_send).performClick();
        answer(android.content.DialogInterface.BUTTON_POSITIVE); // found at the processing centre
        answer(android.content.DialogInterface.BUTTON_NEGATIVE); // no sample
        assertTrue(BusinessTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView people = (ListView) popup.findViewById(com.renrirex.baoxiaodi.R.id.lv_people);
        // The people popup lists two departments. Row 1 is picked, and the confirm sets C1 to
        // status 20 with sentTo holding only ORG02.
        assertEquals(2, people.getAdapter().getCount());
        people.getAdapter().getView(1, null, people).performClick();
        popup.findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm).performClick();
        JsonObject c1 = store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0);
        assertTrue(BusinessTests.waitFor(() -> "20".equals(Json.str(c1, "complaintStatus"))));
        assertEquals("[\"ORG02\"]", Json.str(c1, "sentTo"));
        // the discover place goes in a request of its own, sent with the first answer and not waited for
        assertTrue(BusinessTests.waitFor(() -> "1".equals(Json.str(c1, "discoverPlace"))));
    }

    @Test
    public void processingCentreNameTypedWithASpaceIsSavedWhole() throws Exception {
        ComplainFaceAc screen = Robolectric.buildActivity(ComplainFaceAc.class, reportOf("01", ComplainFaceAc.class)).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_send).performClick();
        answer(android.content.DialogInterface.BUTTON_POSITIVE); // found at the processing centre
        android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(prompt).getView()).setText("宝山 加工中心");
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(BusinessTests.waitFor(() -> {
            synchronized (store) {
                return "宝山 加工中心".equals(Json.str(store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0), "factoryName"));
            }
        }));
    }

    @Test
    public void performanceReportBecomesAPdfAndWordFileMailedOn() throws Exception {
        JsonObject c1 = store.find("complaints", c -> "C1".equals(Json.str(c, "uuid"))).get(0);
        // discoverPlace 2 and a requirement are preset on C1. The screen shows the stored
        // requirement, and sending asks only the sample question here.
        c1.addProperty("discoverPlace", "2");
        c1.addProperty("otherRequirements", "复检");
        ComplainPerformanceAc screen = Robolectric.buildActivity(ComplainPerformanceAc.class,
                reportOf("02", ComplainPerformanceAc.class)).setup().get();
        assertEquals("复检", screen.ed_other_input.getText().toString());
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_send).performClick();
        answer(android.content.DialogInterface.BUTTON_NEGATIVE); // no sample
        assertTrue(BusinessTests.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        // The started intent wraps a send intent in EXTRA_INTENT. The send intent carries two
        // files as streams, and the stored report keeps the requirement.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        JsonObject report = store.find("reports", x -> "C1".equals(Json.str(x, "complaintUuid"))).get(0);
        assertEquals("复检", Json.str(report.getAsJsonObject("content"), "otherRequirements"));
    }

    @Test
    public void expeditingSendsOnlyTheChosenContractItems() throws Exception {
        // Contract M1 has two items. In the popup only row 1 (OD2) is ticked, so the expediting
        // record's content, a JSON array in string form, holds OD2 alone, along with finUserNum
        // F01.
        JsonArray items = new JsonArray();
        items.add(Json.obj("uuid", "I1", "orderNum", "OD1", "prodName", "冷轧"));
        items.add(Json.obj("uuid", "I2", "orderNum", "OD2", "prodName", "热轧"));
        store.insert("contractComplaints", Json.obj("contractMainUuid", "M1", "segNo", "00101", "finUserNum", "F01",
                "contactInformation", "13800000000", "contractComplaintStatus", "0", "listItems", items));
        Intent in = new Intent().putExtra("type", "1").putExtra("uuid", "M1").putExtra("tabFlag", "1")
                .putExtra("finUserNum", "F01").putExtra("finUserName", "甲公司").putExtra("cuihuo", true);
        ComplainHetongAc screen = Robolectric.buildActivity(ComplainHetongAc.class, in).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_zhuancuiban).performClick();
        assertTrue(BusinessTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.lv_zhuancuihuo);
        assertEquals(2, rows.getAdapter().getCount());
        rows.getAdapter().getView(1, null, rows).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm).performClick();
        assertTrue(BusinessTests.waitFor(() -> !store.find("expeditings", x -> true).isEmpty()));
        JsonObject sent = store.find("expeditings", x -> true).get(0);
        JsonArray chosen = JsonParser.parseString(sent.get("content").getAsString()).getAsJsonArray();
        assertEquals(1, chosen.size());
        assertEquals("OD2", chosen.get(0).getAsJsonObject().get("orderNum").getAsString());
        assertEquals("F01", sent.get("finUserNum").getAsString());
    }

    @Test
    public void contractComplaintSavedIsReadBackWhenOpenedAgain() throws Exception {
        // type 1 with tabFlag 0 opens CM0001 for editing. Saving, then building the same intent
        // again, must show the typed text in the row.
        Intent in = new Intent().putExtra("type", "1").putExtra("tabFlag", "0").putExtra("uuid", "CM0001");
        final ComplainHetongAc screen = Robolectric.buildActivity(ComplainHetongAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.list_view.getAdapter() != null && screen.list_view.getAdapter().getCount() == 1));
        ((android.widget.EditText) screen.list_view.getAdapter().getView(0, null, screen.list_view).findViewById(com.renrirex.baoxiaodi.R.id.et_content)).setText("交期延误两周，需补发30吨");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_save).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));

        final ComplainHetongAc again = Robolectric.buildActivity(ComplainHetongAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> again.list_view.getAdapter() != null && again.list_view.getAdapter().getCount() == 1));
        TextView content = (TextView) again.list_view.getAdapter().getView(0, null, again.list_view).findViewById(com.renrirex.baoxiaodi.R.id.et_content);
        assertEquals("交期延误两周，需补发30吨", content.getText().toString());
    }

    @Test
    public void expeditingWithNothingChosenSendsNothing() throws Exception {
        Intent in = new Intent().putExtra("type", "2").putExtra("uuid", "CM0001").putExtra("tabFlag", "1")
                .putExtra("finUserNum", "F01").putExtra("finUserName", "甲公司");
        ComplainHetongAc screen = Robolectric.buildActivity(ComplainHetongAc.class, in).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_zhuancuiban).performClick();
        assertTrue(BusinessTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        TextView confirm = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm);
        // No row is ticked before the confirm. After 500 ms of settling, no expediting record may
        // exist.
        confirm.performClick();
        BusinessTests.settle(500);
        assertTrue(store.find("expeditings", x -> true).isEmpty());
    }
    @Test
    public void pushMessagesOpenTheComplaintScreenTheirKindNames() throws Exception {
        // Three messages belong to USER and one to 100002. The list shows USER's three, and the
        // clicks below assume positions 0 to 2 follow this insertion order.
        store.insert("pushMessages", Json.obj("workNumber", BusinessTests.USER, "title", "取样确认", "sourceFlag", "sampleTechnology", "jumpUrl", "C1"));
        store.insert("pushMessages", Json.obj("workNumber", BusinessTests.USER, "title", "工厂答复", "sourceFlag", "factoryReply", "jumpUrl", "C2"));
        store.insert("pushMessages", Json.obj("workNumber", BusinessTests.USER, "title", "无链接", "sourceFlag", "factoryReply", "jumpUrl", ""));
        store.insert("pushMessages", Json.obj("workNumber", "100002", "title", "他人消息", "sourceFlag", "factoryReply", "jumpUrl", "C3"));
        final ComplainPushMessageListAc screen = Robolectric.buildActivity(ComplainPushMessageListAc.class).setup().get();
        final ListView list = screen.lv_complain_push_message;
        assertTrue(BusinessTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));

        list.performItemClick(null, 2, 2);
        // The message with an empty jumpUrl starts nothing when tapped.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        // A factoryReply message opens the ready list at flag 1 with isJiaofu false. A
        // sampleTechnology message opens it at flag 2 with jumpUrl as complaintUuid, and that tap
        // finishes the message screen.
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(ComplainListReadyAc.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("flag"));
        assertEquals(false, reply.getBooleanExtra("isJiaofu", true));
        list.performItemClick(null, 0, 0);
        Intent sample = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", sample.getStringExtra("flag"));
        assertEquals("C1", sample.getStringExtra("complaintUuid"));
        assertTrue(screen.isFinishing());
    }
    @Test
    public void getSampleScreenShowsAQrCodeAndTellsTheChosenFactory() throws Exception {
        // The intent carries two factories for the chooser, and sampleNum as a string extra.
        Intent in = new Intent().putExtra("complainUuid", "C1").putExtra("sampleNum", "2")
                .putStringArrayListExtra("listFactorys", new java.util.ArrayList<>(java.util.Arrays.asList("冷轧厂", "热轧厂")));
        // the row of a complaint with no waybill yet opens it from the list (its sampleNum read as given)
        final ComplainListReadyAc list = Robolectric.buildActivity(ComplainListReadyAc.class,
                new Intent().putExtra("flag", "2").putExtra("isJiaofu", false)).setup().get();
        assertTrue(BusinessTests.waitFor(() -> list.lv_ready.getAdapter() != null && list.lv_ready.getAdapter().getCount() == 1));
        // A row with no waybill yet opens the get-sample screen, which shows 暂无运单号.
        list.lv_ready.getAdapter().getView(0, null, list.lv_ready).findViewById(com.renrirex.baoxiaodi.R.id.tv_send_research_institute).performClick();
        ComplainGetSampleAc fromRow = Robolectric.buildActivity(ComplainGetSampleAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("暂无运单号", fromRow.tv_complain_logistics_number.getText().toString());

        ComplainGetSampleAc screen = Robolectric.buildActivity(ComplainGetSampleAc.class, in).setup().get();
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) screen.iv_complain_qr_code.getDrawable()).getBitmap();
        // The QR image decodes, through CaptureActivity.decode, to complainUuid=C1.
        assertEquals("complainUuid=C1", CaptureActivity.decode(qr));
        screen.tv_send_sample.performClick();
        // Sending before a unit is chosen gives a toast. The looper is idled before the next click
        // so the button takes it.
        assertEquals("请选择送料单元", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click per frame
        screen.tv_choose_factory.performClick();
        ListView factories = (ListView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(com.renrirex.baoxiaodi.R.id.lv_bugtype);
        // Item 1 of the dialog list is the second factory, 热轧厂, which the sent push message
        // records as factoryId.
        factories.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.tv_send_sample.performClick();
        assertTrue(BusinessTests.waitFor(() -> !store.find("pushMessages", m -> "C1".equals(Json.str(m, "complaintUuid"))).isEmpty()));
        assertEquals("热轧厂", Json.str(store.find("pushMessages", m -> "C1".equals(Json.str(m, "complaintUuid"))).get(0), "factoryId"));
    }

    @Test
    public void noDataImageOfTheContractsTabReloadsTheContracts() throws Exception {
        JsonObject open = store.find("contractComplaints", x -> "CM0001".equals(Json.str(x, "contractMainUuid"))).get(0);
        synchronized (store) {
            open.addProperty("contractComplaintStatus", "1");
        }
        final ComplainListAc list = Robolectric.buildActivity(ComplainListAc.class).setup().get();
        // With CM0001 at status 1 there is no open contract and the no-data view shows. Setting it
        // back to 0 and tapping the image reloads one contract and leaves the new list hidden.
        assertTrue(BusinessTests.waitFor(() -> list.ll_no_date.getVisibility() == android.view.View.VISIBLE));
        synchronized (store) {
            open.addProperty("contractComplaintStatus", "0");
        }
        list.findViewById(com.renrirex.baoxiaodi.R.id.iv_no_date).performClick();
        assertTrue(BusinessTests.waitFor(() -> list.lv_hetong.getAdapter() != null && list.lv_hetong.getAdapter().getCount() == 1));
        assertEquals(android.view.View.GONE, list.lv_new.getVisibility());
    }

    @Test
    public void contractComplaintTypedInTheContractsTabIsSubmittedAndLeavesTheOpenList() throws Exception {
        final ComplainListAc list = Robolectric.buildActivity(ComplainListAc.class).setup().get();
        assertTrue(BusinessTests.waitFor(() -> list.lv_hetong.getAdapter() != null && list.lv_hetong.getAdapter().getCount() == 1));
        // Clicking the contract row starts ComplainHetongAc for a result, and that result later
        // reloads the list.
        list.lv_hetong.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ComplainHetongAc.class.getName(), open.intent.getComponent().getClassName());

        final ComplainHetongAc screen = Robolectric.buildActivity(ComplainHetongAc.class, open.intent).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.list_view.getAdapter() != null && screen.list_view.getAdapter().getCount() == 1));
        ((android.widget.EditText) screen.list_view.getAdapter().getView(0, null, screen.list_view).findViewById(com.renrirex.baoxiaodi.R.id.et_content)).setText("交期延误两周");
        // tv_commit, unlike tv_save in the earlier test, sets contractComplaintStatus to 1 and
        // stores the typed text as the first item's complaintContent.
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));
        JsonObject saved = store.find("contractComplaints", x -> "CM0001".equals(Json.str(x, "contractMainUuid"))).get(0);
        assertEquals("1", Json.str(saved, "contractComplaintStatus"));
        assertEquals("交期延误两周", Json.str(saved.getAsJsonArray("listItems").get(0).getAsJsonObject(), "complaintContent"));

        // The result goes back with no data. The list reloads, and the submitted contract leaves
        // the open list.
        shadowOf(list).receiveResult(open.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(BusinessTests.waitFor(() -> list.lv_hetong.getAdapter().getCount() == 0));
    }
}
