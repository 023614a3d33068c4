/*
 * Keeps one shared DBManager that wraps a DataBaseHelper and reads and writes the SQLite table
 * "customer". Each public method gets a readable or writable database from the helper, runs one
 * query, insert, update or delete, and closes the database before returning. Rows are turned into
 * Customer objects by translateDB2Object, or into CustomerNew objects by translateDB2ObjectNew.
 * The isdeleted column filters list and search results, and saveCustomer reuses a row whose
 * isdeleted is 1. The isSync column is set to 1 by most single-row writes and to 0 by
 * reMarktISynC, updateCustomerNew and upDataCustomerList, and getCustomersByIsAsyT returns only
 * rows with isSync 1.
 */
package com.sohu.focus.houseconsultant.ui.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.sohu.focus.houseconsultant.model.Customer;
import com.sohu.focus.houseconsultant.model.CustomerNew;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Source of every database handle; it is built once, from the Context given to the first
     * getInstance call.
     */
    private DataBaseHelper dbHelper;
    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static DBManager dbManager = null;

    private DBManager(Context context) {
        this.dbHelper = new DataBaseHelper(context);
    }

    /**
     * Only the first call's context is used to build the helper; later calls ignore their argument
     * and return the same object.
     */
    public static DBManager getInstance(Context context){
        if(dbManager==null){
            dbManager = new DBManager(context);
        }
        return dbManager;
    }




    /**
     * With isCheckAll true, every row is returned; otherwise only rows whose isdeleted equals "0".
     * Both cases sort by _ID ascending, and the result is an empty list when nothing matches.
     */
    public List<Customer> getAllCustomers(boolean isCheckAll) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Customer> guides = new ArrayList<Customer>();
        Cursor cursor;
        String sortOrder = BaseColumns._ID + " ASC";
        // The "0" here fills the isdeleted placeholder; the check-all branch sets args to null
        // because its query has no selection.
        String[] args = {String.valueOf(0)};
        if (db != null) {

            if(isCheckAll){
                args = null;
                cursor = db.query("customer", null, null, args, null, null, sortOrder);
            }else{
                cursor = db.query("customer", null, "isdeleted==?", args, null, null, sortOrder);
            }

            // moveToFirst returns false on an empty result, so the loop is skipped. The do-while
            // form is needed because the cursor already sits on the first row.
            if (cursor.moveToFirst()) {

                do {
                    Customer guide = translateDB2Object(cursor);
                    if (guide != null) guides.add(guide);
                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        }
        return guides;
    }

    /**
     * 获取需要同步的客户
     */
    public List<Customer> getCustomersByIsAsyT() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Customer> guides = new ArrayList<Customer>();
        Cursor cursor;
        String sortOrder = BaseColumns._ID + " ASC";
        // isSync 1 is written by saveCustomer, saveCustomerNew, both updateCustomer overloads and
        // updateCustomerByCusID. reMarktISynC, updateCustomerNew and upDataCustomerList write 0,
        // so those rows are not returned here.
        String[] args = {String.valueOf(1)};
        if (db != null) {
            cursor = db.query("customer", null, "isSync==?", args, null, null, sortOrder);
            if (cursor.moveToFirst()) {
                do {
                    Customer guide = translateDB2Object(cursor);
                    if (guide != null) guides.add(guide);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return guides;
    }


    /**
     * Substring search: the name is wrapped in % on both sides and bound to LIKE. For example,
     * "Li" matches "Lily" and "Ali". Only rows with isdeleted '0' are returned. A % or _ inside
     * name acts as a LIKE wildcard.
     */
    public List<Customer> getAllCustomersFromName(String name) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Customer> guides = new ArrayList<Customer>();
        Cursor cursor;
        String brandFuzzySql = "SELECT * FROM customer WHERE isdeleted='0' and name LIKE ?";
        cursor = db.rawQuery(brandFuzzySql, new String[]{"%" + name + "%"});
        if (cursor.moveToFirst()) {

            do {
                Customer guide = translateDB2Object(cursor);
                if (guide != null) guides.add(guide);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return guides;
    }

    /**
     * Same substring search as getAllCustomersFromName, but it does not filter on isdeleted and it
     * maps rows to CustomerNew.
     */
    public List<CustomerNew> getAllCustomersNewFromName(String name) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<CustomerNew> guides = new ArrayList<CustomerNew>();
        Cursor cursor;
        String brandFuzzySql = "SELECT * FROM customer WHERE name LIKE ?";
        cursor = db.rawQuery(brandFuzzySql, new String[]{"%" + name + "%"});
        if (cursor.moveToFirst()) {

            do {
                CustomerNew guide = translateDB2ObjectNew(cursor);
                if (guide != null) guides.add(guide);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return guides;
    }

    /**
     * Returns 0 when a row is inserted or a deleted row is reused, and 1 when the phone already
     * belongs to a row whose isdeleted is not 1. For example, an existing row with isdeleted 1 is
     * overwritten through updateCustomer and 0 is returned.
     */
    public int saveCustomer(Customer customer) {
        int flag = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Looks up the first row with the same phone. Whether it exists, and its isdeleted value,
        // decide between insert, overwrite and refusal.
        Customer lastInDb = getByPhone(customer.getPhone());

        if (lastInDb != null) {
            if(lastInDb.getIsDeleted()==1)
            {
                // updateCustomer matches on the incoming phone, which equals the found row's
                // phone, so the row is overwritten with all the new values.
                updateCustomer(customer);
            }
            else
            {
                // phone number already taken
                flag=1;
            }
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", customer.getId());
            contentValues.put("householdRegistration",customer.getHouseholdRegistration());
            contentValues.put("isdeleted", customer.getIsDeleted());
            contentValues.put("isFromOnline", customer.getIsFromOnline());
            contentValues.put("loveFloor", customer.getLoveFloor());
            contentValues.put("name", customer.getName());
            contentValues.put("phone", customer.getPhone());
            contentValues.put("priceMax", customer.getPriceMax());
            contentValues.put("priceMin", customer.getPriceMin());
            contentValues.put("remark", customer.getRemark());
            contentValues.put("residence", customer.getResidence());
            contentValues.put("sex", customer.getSex());
            contentValues.put("uid", customer.getUid());
            // New rows get isSync 1, so getCustomersByIsAsyT picks them up.
            contentValues.put("isSync", 1);
            if (db != null) db.insert("customer", null, contentValues);
            db.close();
        }
        return flag;
    }
    /**
     * Inserts without checking the phone and always returns 0. CustomerNew fields go into the
     * customer columns, for example orgAddress to householdRegistration, groupName to isdeleted,
     * layer to loveFloor, mobile to phone and content to remark. translateDB2ObjectNew reads the
     * same columns back.
     */
    public int saveCustomerNew(CustomerNew customer) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", customer.getId());
        contentValues.put("brokerId", customer.getBrokerId());
        contentValues.put("clueId", customer.getClueId());
        contentValues.put("contactId", customer.getContactId());
        contentValues.put("isFromIM", customer.getIsFromIM());
        contentValues.put("householdRegistration",customer.getOrgAddress());
        contentValues.put("isdeleted", customer.getGroupName());
        contentValues.put("isFromOnline", customer.getId());
        contentValues.put("loveFloor", customer.getLayer());
        contentValues.put("name", customer.getName());
        contentValues.put("phone", customer.getMobile());
        contentValues.put("priceMax", customer.getMaxPrice());
        contentValues.put("priceMin", customer.getMinPrice());
        contentValues.put("remark", customer.getContent());
        contentValues.put("residence", customer.getLiveAddress());
        contentValues.put("sex", customer.getGender());
        contentValues.put("uid", customer.getIsFromIM());
        contentValues.put("isSync", 1);
        if (db != null) db.insert("customer", null, contentValues);
        db.close();
        return 0;
    }


    /**
     * Finds rows by the customer's current phone, so this overload cannot change a phone. If no
     * row has that phone, nothing changes. Every column, including localSyncStatus, is
     * overwritten, and isSync is set to 1.
     */
    public void updateCustomer(Customer newCustomer) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",newCustomer.getId());
        contentValues.put("householdRegistration", newCustomer.getHouseholdRegistration());
        contentValues.put("isdeleted", newCustomer.getIsDeleted());
        contentValues.put("isFromOnline", newCustomer.getIsFromOnline());
        contentValues.put("loveFloor", newCustomer.getLoveFloor());
        contentValues.put("name", newCustomer.getName());
        contentValues.put("phone", newCustomer.getPhone());
        contentValues.put("priceMax",newCustomer.getPriceMax());
        contentValues.put("priceMin", newCustomer.getPriceMin());
        contentValues.put("remark", newCustomer.getRemark());
        contentValues.put("residence", newCustomer.getResidence());
        contentValues.put("sex", newCustomer.getSex());
        contentValues.put("uid", newCustomer.getUid());
        contentValues.put("isSync", 1);
        contentValues.put("localSyncStatus", newCustomer.getLocalSyncStatus());
        String[] args = {String.valueOf(newCustomer.getPhone())};
      if (db != null) db.update("customer", contentValues, "phone=?", args);
        db.close();
    }

    /**
     * Uses the same column mapping as saveCustomerNew and matches rows on mobile. It writes isSync
     * 0, so an updated row drops out of getCustomersByIsAsyT.
     */
    public void updateCustomerNew(CustomerNew newCustomer) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", newCustomer.getId());
        contentValues.put("householdRegistration", newCustomer.getOrgAddress());
        contentValues.put("isdeleted", newCustomer.getGroupName());
        contentValues.put("isFromOnline", newCustomer.getId());
        contentValues.put("loveFloor", newCustomer.getLayer());
        contentValues.put("name", newCustomer.getName());
        contentValues.put("phone", newCustomer.getMobile());
        contentValues.put("priceMax", newCustomer.getMaxPrice());
        contentValues.put("priceMin", newCustomer.getMinPrice());
        contentValues.put("remark", newCustomer.getContent());
        contentValues.put("residence", newCustomer.getLiveAddress());
        contentValues.put("sex", newCustomer.getGender());
        contentValues.put("uid", newCustomer.getIsFromIM());
        contentValues.put("isSync", 0);
        contentValues.put("localSyncStatus", newCustomer.getLocalSyncStatus());
        String[] args = {String.valueOf(newCustomer.getMobile())};
        if (db != null) db.update("customer", contentValues, "phone=?", args);
        db.close();
    }

    /**
     * Matches on the local _ID from getLocalId rather than on phone, so the phone itself can be
     * changed. For example, localId 7 binds "7" to "_id=?".
     */
    public void updateCustomerByCusID(Customer newCustomer) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", newCustomer.getId());
        contentValues.put("householdRegistration", newCustomer.getHouseholdRegistration());
        contentValues.put("isdeleted", newCustomer.getIsDeleted());
        contentValues.put("isFromOnline", newCustomer.getIsFromOnline());
        contentValues.put("loveFloor", newCustomer.getLoveFloor());
        contentValues.put("name", newCustomer.getName());
        contentValues.put("phone", newCustomer.getPhone());
        contentValues.put("priceMax", newCustomer.getPriceMax());
        contentValues.put("priceMin", newCustomer.getPriceMin());
        contentValues.put("remark", newCustomer.getRemark());
        contentValues.put("residence", newCustomer.getResidence());
        contentValues.put("sex", newCustomer.getSex());
        contentValues.put("uid", newCustomer.getUid());
        contentValues.put("isSync", 1);
        contentValues.put("localSyncStatus", newCustomer.getLocalSyncStatus());
        String[] args = {String.valueOf(newCustomer.getLocalId())};
        if (db != null) db.update("customer", contentValues, BaseColumns._ID + "=?", args);
        db.close();
    }


    /**
     * Matches rows that still hold oldPhone, so a customer's phone can be replaced.
     * localSyncStatus is not written here, so the stored value stays.
     */
    public void updateCustomer(Customer newCustomer,String oldPhone) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", newCustomer.getId());
        contentValues.put("householdRegistration", newCustomer.getHouseholdRegistration());
        contentValues.put("isdeleted", newCustomer.getIsDeleted());
        contentValues.put("isFromOnline", newCustomer.getIsFromOnline());
        contentValues.put("loveFloor", newCustomer.getLoveFloor());
        contentValues.put("name", newCustomer.getName());
        contentValues.put("phone", newCustomer.getPhone());
        contentValues.put("priceMax", newCustomer.getPriceMax());
        contentValues.put("priceMin", newCustomer.getPriceMin());
        contentValues.put("remark", newCustomer.getRemark());
        contentValues.put("residence", newCustomer.getResidence());
        contentValues.put("sex", newCustomer.getSex());
        contentValues.put("uid", newCustomer.getUid());
        contentValues.put("isSync",1);
        String[] args = {oldPhone};
        if (db != null) db.update("customer", contentValues, "phone=?", args);
        db.close();
    }

    /**
     * Removes the row permanently, unlike the isdeleted flag. The local id is concatenated into
     * the SQL text instead of being bound.
     */
    public void deleteCustomer(Customer customer) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        String deleteSqlPerson = "delete from customer where _id =" + customer.getLocalId();
        db.execSQL(deleteSqlPerson);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }


    /**
     * Removes every row whose phone equals the given mobile; the value is bound as a parameter.
     */
    public void deleteCustomerNew(CustomerNew customer) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        String deleteSqlPerson = "delete from customer where phone =?";
        db.execSQL(deleteSqlPerson, new Object[]{customer.getMobile()});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes every row in the table; isdeleted is not consulted.
     */
    public void clearCustomerList() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        String deleteSqlPerson = "delete from customer";
        db.execSQL(deleteSqlPerson);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
    /**
     * Sets isSync to 0 on every row, so getCustomersByIsAsyT returns an empty list until the next
     * write that sets isSync to 1.
     */
    public void reMarktISynC() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        String deleteSqlPerson = "UPDATE customer SET  isSync =0";
        db.execSQL(deleteSqlPerson);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
    /**
     * Returns the row with that local _ID, or null if none exists.
     */
    public Customer getById(int loaclid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] args = {String.valueOf(loaclid)};
        Cursor cursor;
        Customer customer = null;
        cursor = db.query("customer", null, BaseColumns._ID + "=?", args, null, null, null);
        if (cursor.moveToFirst()) {
            customer = translateDB2Object(cursor);
        }
        cursor.close();
        db.close();
        return customer;
    }
    /**
     * Returns the first row with that phone, or null. Any isdeleted value is accepted;
     * saveCustomer relies on that to find deleted rows.
     */
    public Customer getByPhone(String account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = {String.valueOf(account)};
        Customer customer = null;
        Cursor cursor;
        cursor = db.query("customer", null, "phone=?", args, null, null, null);
        if (cursor.moveToFirst()) {
            customer = translateDB2Object(cursor);
            db.close();
        }
        cursor.close();
        return customer;
    }


    /**
     * The uid is matched as a bound string against the uid column. The first match is returned, or
     * null.
     */
    public Customer getCustomerByUid(String account) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] args = {String.valueOf(account)};
        Customer customer = null;
        Cursor cursor;
        cursor = db.query("customer", null, "uid=?", args, null, null, null);
        if (cursor.moveToFirst()) {
            customer = translateDB2Object(cursor);
        }
        cursor.close();
        db.close();
        return customer;
    }

    /**
     * Like getCustomerByUid, but also requires isdeleted to equal state. For example, state 0
     * finds only rows that are not marked deleted.
     */
    public Customer getCustomerByUidAndState(String account,int state) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] args = {String.valueOf(account),String.valueOf(state)};
        Customer customer = null;
        Cursor cursor;
        cursor = db.query("customer", null, "uid=? and isdeleted=?", args, null, null, null);
        if (cursor.moveToFirst()) {
            customer = translateDB2Object(cursor);
        }
        cursor.close();
        db.close();
        return customer;
    }


    /**
     * True if any row has this phone, including rows whose isdeleted is 1, which saveCustomer
     * would still reuse.
     */
    public boolean isExistPhone(String phone){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] args = {String.valueOf(phone)};
        Cursor cursor;
        cursor = db.query("customer", null, "phone=?", args, null, null, null);
        if (cursor.moveToFirst()) {
           cursor.close();
            db.close();
            return true;
        }
        else{
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Replaces the whole table with mList. An empty list leaves the table empty. Inserted rows
     * carry isSync 0 and no id or localSyncStatus value.
     */
    public void upDataCustomerList(ArrayList<Customer> mList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        // The delete runs inside the same transaction as the inserts, so it is committed only
        // together with them.
        String deleteSqlPerson = "delete from customer";
        db.execSQL(deleteSqlPerson);
        for (Customer customer : mList) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("householdRegistration",customer.getHouseholdRegistration());
            contentValues.put("isdeleted", customer.getIsDeleted());
            contentValues.put("isFromOnline", customer.getIsFromOnline());
            contentValues.put("loveFloor", customer.getLoveFloor());
            contentValues.put("name", customer.getName());
            contentValues.put("phone", customer.getPhone());
            contentValues.put("priceMax", customer.getPriceMax());
            contentValues.put("priceMin", customer.getPriceMin());
            contentValues.put("remark", customer.getRemark());
            contentValues.put("residence", customer.getResidence());
            contentValues.put("sex", customer.getSex());
            contentValues.put("uid", customer.getUid());
            contentValues.put("isSync",0);
            if (db != null) db.insert("customer", null, contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Columns are found by name through getColumnIndex, so column order in the table does not
     * matter. The local id comes from _ID and is what getById, updateCustomerByCusID and
     * deleteCustomer key on.
     */
    private Customer translateDB2Object(Cursor cursor) {
        Customer customer = new Customer();
        customer.setLocalId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));//int
        customer.setId(cursor.getInt(cursor.getColumnIndex("id")));//int
        customer.setHouseholdRegistration(cursor.getString(cursor.getColumnIndex("householdRegistration")));
        customer.setName(cursor.getString(cursor.getColumnIndex("name")));//string
        customer.setPhone(cursor.getString(cursor.getColumnIndex("phone")));//string
        customer.setResidence(cursor.getString(cursor.getColumnIndex("residence")));//string
        customer.setRemark(cursor.getString(cursor.getColumnIndex("remark")));//string
        customer.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isdeleted")));//int
        customer.setIsFromOnline(cursor.getInt(cursor.getColumnIndex("isFromOnline")));//int
        customer.setLoveFloor(cursor.getInt(cursor.getColumnIndex("loveFloor")));//int
        customer.setPriceMax(cursor.getInt(cursor.getColumnIndex("priceMax")));//int
        customer.setPriceMin(cursor.getInt(cursor.getColumnIndex("priceMin")));//int
        customer.setSex(cursor.getInt(cursor.getColumnIndex("sex")));//int
        customer.setUid(cursor.getInt(cursor.getColumnIndex("uid")));//int
        customer.setLocalSyncStatus(cursor.getInt(cursor.getColumnIndex("localSyncStatus")));
        return customer;
    }

    /**
     * No local _ID is copied into CustomerNew, so rows read this way are identified by mobile,
     * which updateCustomerNew and deleteCustomerNew match on.
     */
    private CustomerNew translateDB2ObjectNew(Cursor cursor) {
        CustomerNew customer = new CustomerNew();
        customer.setId(cursor.getInt(cursor.getColumnIndex("id")));//int
        customer.setBrokerId(cursor.getString(cursor.getColumnIndex("brokerId")));
        customer.setClueId(cursor.getString(cursor.getColumnIndex("clueId")));
        customer.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
        customer.setIsFromIM(cursor.getLong(cursor.getColumnIndex("isFromIM")));
        // householdRegistration is read as an int here, because saveCustomerNew fills it from
        // orgAddress.
        customer.setOrgAddress(cursor.getInt(cursor.getColumnIndex("householdRegistration")));
        customer.setName(cursor.getString(cursor.getColumnIndex("name")));//string
        customer.setMobile(cursor.getString(cursor.getColumnIndex("phone")));//string
        customer.setLiveAddress(cursor.getString(cursor.getColumnIndex("residence")));//string
        customer.setContent(cursor.getString(cursor.getColumnIndex("remark")));//string
        customer.setLayer(cursor.getInt(cursor.getColumnIndex("loveFloor")));//int
        // groupName is read as a string from isdeleted, mirroring how saveCustomerNew and
        // updateCustomerNew store it.
        customer.setGroupName(cursor.getString(cursor.getColumnIndex("isdeleted")));
        customer.setMaxPrice(cursor.getInt(cursor.getColumnIndex("priceMax")));//int
        customer.setMinPrice(cursor.getInt(cursor.getColumnIndex("priceMin")));//int
        customer.setGender(cursor.getInt(cursor.getColumnIndex("sex")));//int
        // This second setIsFromIM overwrites the value read from isFromIM, so the value kept comes
        // from the uid column.
        customer.setIsFromIM(cursor.getLong(cursor.getColumnIndex("uid")));
        customer.setLocalSyncStatus(cursor.getInt(cursor.getColumnIndex("localSyncStatus")));
        return customer;
    }
}
