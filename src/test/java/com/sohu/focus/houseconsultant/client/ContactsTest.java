/*
 * Robolectric tests for the broker's contacts, opened directly on ClientNewActivity: the list,
 * searching, calling, viewing, adding, editing, deleting, and exporting one contact to the phone
 * book. openContacts logs in, opens the list and waits until it shows as many rows as the store
 * has contacts. The tests move between screens with waitNext and backTo, and check results on
 * screen, in the app's local database through DBManager, and in the backend store's contacts
 * records.
 */
package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.backend;
import static com.sohu.focus.houseconsultant.AppDriver.start;
import static com.sohu.focus.houseconsultant.AppDriver.startLoggedIn;
import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitNext;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.client.Screens.backTo;
import static com.sohu.focus.houseconsultant.AppDriver.dialog;
import static com.sohu.focus.houseconsultant.AppDriver.nextIntent;
import static com.sohu.focus.houseconsultant.client.Screens.rowCount;
import static com.sohu.focus.houseconsultant.client.Screens.rows;
import static com.sohu.focus.houseconsultant.client.Screens.tap;
import static com.sohu.focus.houseconsultant.client.Screens.tapInRow;
import static com.sohu.focus.houseconsultant.client.Screens.tapRow;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.ui.activity.ClientActivity;
import com.sohu.focus.houseconsultant.ui.activity.ClientNewActivity;
import com.sohu.focus.houseconsultant.ui.activity.CustomerPreViewActivity;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.widget.listView.CustomerListViewSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/** My contacts (ClientNewActivity, which nothing starts): list, search, view, add, edit, delete, export. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private Backend backend;
    private Activity contacts;
    /**
     * The contacts list, set by openContacts.
     */
    private ListView list;

    @Before
    public void setUp() {
        backend = backend();
    }

    private void openContacts() {
        startLoggedIn();
        contacts = start(new Intent(RuntimeEnvironment.getApplication(), ClientNewActivity.class));
        list = ((CustomerListViewSwitcher) contacts.findViewById(R.id.costomer_list)).getSuccessView();
        // The expected count is read from the store, so a test that adds contacts first still
        // waits for all of them.
        waitUntil("the contacts", () -> rowCount(list) == backend.store.list("contacts").size());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JsonNode contact(int index) {
        // Contacts by their position in the store, which need not match their row in the list.
        return backend.store.list("contacts").path(index);
    }

    @Test
    public void listSearchAndCallAClue() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openContacts();
        // The first row shows no 拨打 button, while the other two do.
        assertEquals("[李娜]|[拨打][郑女士]|[拨打][刘强]|", rows(list));
        // 拨打 on a contact without a clue dials the mobile, once confirmed.
        tapInRow(list, 2, R.id.ll_phone);
        waitUntil("the confirmation", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("13911110001"));
        tap(dialog().getWindow().getDecorView(), "呼叫");
        assertEquals("tel:13911110001", nextIntent(contacts).getData().toString());
        // Listing the contacts also saved them to the local database, where a name search for 刘
        // finds only 刘强.
        List<CustomerNew> local = DBManager.getInstance(contacts).getAllCustomersNewFromName("刘");
        assertEquals(1, local.size());
        assertEquals("13911110001", local.get(0).getMobile());

        contacts.findViewById(R.id.view_search_rel).performClick();
        Activity search = waitNext(contacts);
        // The search filters as the text changes, so the count is read without waiting.
        type(search, R.id.edt_test, "郑");
        ListView found = (ListView) search.findViewById(R.id.ll_list);
        assertEquals(1, rowCount(found));
        tapInRow(found, 0, R.id.ll_phone);
        // A contact with a clue is called on the service number, and the dialog asks the user to
        // dial the clue's extension 5004.
        waitUntil("the extension", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("电话拨通后，请您手动拨打分机号5004"));
        tap(dialog().getWindow().getDecorView(), "呼叫");
        Intent call = nextIntent(search);
        assertEquals("tel:4008005555", call.getData().toString());

        tapRow(found, 0);
        Activity view = waitNext(search);
        assertEquals("郑女士", ((EditText) view.findViewById(R.id.tv_name)).getText().toString());
        // The preview screen shows the name in a disabled field.
        assertEquals(false, view.findViewById(R.id.tv_name).isEnabled());

        type(search, R.id.edt_test, "王");
        // Typing 王 replaces the earlier search and matches no contact.
        assertEquals(0, rowCount(found));
    }

    /** The contacts stored on the phone (ClientActivity, which nothing starts): listed, and a row opens. */
    @Test
    public void theStoredContactsListAndOpen() {
        openContacts();
        Activity stored = start(new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class));
        ListView storedList = ((CustomerListViewSwitcher) stored.findViewById(R.id.costomer_list)).getSuccessView();
        waitUntil("the stored contacts", () -> rowCount(storedList) == 3);
        // The stored-contacts screen lists the same rows, in the same order, as the contacts list.
        assertEquals(rows(list), rows(storedList));
        tapRow(storedList, 2);
        Activity view = waitNext(stored);
        assertEquals("刘强", ((EditText) view.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void addAContactAndItsChecks() {
        openContacts();
        contacts.findViewById(R.id.tv_add).performClick();
        Activity form = waitNext(contacts);
        // Checks run one at a time: an empty name first.
        tap(form.getWindow().getDecorView(), "保存");
        assertEquals("姓名不能为空", toast());
        type(form, R.id.tv_name, "孙丽");
        type(form, R.id.et_cphone, "1234");
        tap(form.getWindow().getDecorView(), "保存");
        // Next, a mobile number that is not valid, such as "1234".
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.et_cphone, "13911110001");
        type(form, R.id.et_price_l, "500");
        type(form, R.id.et_price_r, "300");
        tap(form.getWindow().getDecorView(), "保存");
        // Next, a low price above the high price, 500 above 300.
        assertEquals("请您正确填写心理价位", toast());
        type(form, R.id.et_price_l, "300");
        type(form, R.id.et_price_r, "500");
        tap(form.getWindow().getDecorView(), "保存");
        // With every field valid, a mobile already used by 刘强 raises a warning naming that
        // contact.
        waitUntil("the same mobile", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("刘强"));
        tap(dialog().getWindow().getDecorView(), "确定");

        // After the warning the test changes the number to an unused one and saves again.
        type(form, R.id.et_cphone, "13911110009");
        form.findViewById(R.id.rl_sex).performClick();
        Activity sex = waitNext(form);
        // Row 1 of the sex list is stored as gender 2.
        tapRow((ListView) sex.findViewById(R.id.lv_temp), 1);
        backTo(form, sex);
        tap(form.getWindow().getDecorView(), "保存");
        waitUntil("saved", form::isFinishing);
        // The new contact is stored at index 3 with clueId 0, since it was added by hand and has
        // no clue.
        assertEquals("孙丽|13911110009|2|300|500|0", contact(3).path("name").asText() + "|" + contact(3).path("mobile").asText() + "|"
                + contact(3).path("gender").asInt() + "|" + contact(3).path("minPrice").asInt() + "|" + contact(3).path("maxPrice").asInt()
                + "|" + contact(3).path("clueId").asText());
        backTo(contacts, form);
        // Back on the list, the new contact is shown first.
        waitUntil("the new contact", () -> rows(list).startsWith("[拨打][孙丽]|"));
    }

    @Test
    public void editAndDeleteAContact() {
        openContacts();
        // Row 2 is 刘强, who is stored at index 0.
        tapRow(list, 2);
        Activity view = waitNext(contacts);
        tap(view.getWindow().getDecorView(), "修改");
        Activity form = waitNext(view);
        type(form, R.id.tv_name, "刘强强");
        tap(form.getWindow().getDecorView(), "保存");
        waitUntil("saved", form::isFinishing);
        assertEquals("刘强强", contact(0).path("name").asText());
        backTo(view, form);
        backTo(contacts, view);
        waitUntil("the list again", () -> rows(list).contains("[刘强强]"));

        tapRow(list, 0);
        view = waitNext(contacts);
        tap(view.getWindow().getDecorView(), "修改");
        form = waitNext(view);
        // btn_exit on the edit form deletes the contact once the dialog is confirmed.
        form.findViewById(R.id.btn_exit).performClick();
        tap(dialog().getWindow().getDecorView(), "确定");
        Activity deleting = form;
        waitUntil("deleted", deleting::isFinishing);
        // Deleting brings the store from three contacts to two.
        assertEquals(2, backend.store.list("contacts").size());
        backTo(view, form);
        backTo(contacts, view);
        waitUntil("the list again", () -> rowCount(list) == 2);
    }

    @Test
    public void exportAContactToThePhoneBook() {
        startLoggedIn();
        CustomerNew customer = new CustomerNew();
        customer.setName("刘强");
        customer.setMobile("13911110001");
        // The contact is passed as an intent extra, with no clue, straight to the preview screen.
        Activity view = start(new Intent(RuntimeEnvironment.getApplication(), CustomerPreViewActivity.class).putExtra("customer", customer));
        view.findViewById(R.id.ll_export).performClick();
        // Export first asks for WRITE_CONTACTS.
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(view).getLastRequestedPermission().requestedPermissions[0]);
        // The user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // Grants it and delivers the result with request code 22, the code the test passes for
        // this export.
        view.onRequestPermissionsResult(22, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        List<ContentProviderOperation> written = shadowOf(view.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        // The export writes a batch of three operations to the contacts provider.
        assertEquals(3, written.size());
        // A dialog then confirms the phone book was synced.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您的电话本已同步成功"));
    }
}
