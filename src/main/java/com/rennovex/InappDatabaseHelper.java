/*
 * Keeps in-app transactions in one SQLite table so awards survive until native code confirms them.
 * A single shared instance is built on first getInstance from the Context given to init, so init
 * must run first. Amounts, ids and the security field pass through EncodeDecodeAES on write and
 * read; type, gateway, time stamp, source and message are stored as plain text. Each write opens
 * and closes the database.
 */
package com.rennovex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.najhi.encryption.EncodeDecodeAES;

import java.util.ArrayList;

public class InappDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "LittleFarm";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Key passed to EncodeDecodeAES for both encryption and decryption; rows already written can
	 * only be read back with the same key.
	 */
	private static final String seedWith16Chars = "REPLACE_WITH_KEY";

	// tableName
	public static final String TABLE_TRANSACTION = "InappTransaction";

	public static final String KEY_ID = "_id";
	public static final String KEY_TRANSACTION_AMOUNT = "_amount";
	public static final String KEY_TRANSACTION_CURRENCY = "_currency";
	public static final String KEY_TRANSACTION_CURRENCY_TYPE = "_currencyType";
	public static final String KEY_TRANSACTION_ORDER_ID = "_orderId";
	public static final String KEY_TRANSACTION_REQUEST_ID = "_requestId";
	public static final String KEY_TRANSACTION_PRODUCT_ID = "_productId";
	public static final String KEY_TRANSACTION_TRANSACTION_ID = "_transactionId";
	public static final String KEY_TRANSACTION_EXCEPTION_TRACE = "_exceptionTrace";
	public static final String KEY_TRANSACTION_PAYMENT_GATEWAY = "_paymentGateway";
	public static final String KEY_TRANSACTION_TRANSACTION_TIME_STAMP = "_transactionTimeStamp";
	public static final String KEY_TRANSACTION_AWARD_CURRENCY_TYPE = "_awardCurrencyType";
	public static final String KEY_TRANSACTION_DISPLAY_MSG = "_displayMsg";
	public static final String KEY_TRANSACTION_SECURITY = "_security";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static InappDatabaseHelper instance_ = null;
	private static Context context_;

	public static InappDatabaseHelper getInstance() {
		if (instance_ == null) {
			instance_ = new InappDatabaseHelper();
		}
		return instance_;
	}

	public static void init(Context context) {
		// Has no effect on an instance that already exists.
		context_ = context;
	}

	public InappDatabaseHelper() {
		// Uses whatever context_ holds at construction time.
		super(context_, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An INTEGER PRIMARY KEY column aliases SQLite's rowid, so the id returned by insert
		// equals _id and is what deleteTransaction matches. Every other column is TEXT.
		String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_TRANSACTION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_TRANSACTION_AMOUNT + " TEXT," + KEY_TRANSACTION_CURRENCY + " TEXT,"
				+ KEY_TRANSACTION_CURRENCY_TYPE + " TEXT," + KEY_TRANSACTION_ORDER_ID + " TEXT,"
				+ KEY_TRANSACTION_REQUEST_ID + " TEXT," + KEY_TRANSACTION_PRODUCT_ID + " TEXT,"
				+ KEY_TRANSACTION_TRANSACTION_ID + " TEXT," + KEY_TRANSACTION_EXCEPTION_TRACE + " TEXT,"
				+ KEY_TRANSACTION_PAYMENT_GATEWAY + " TEXT," + KEY_TRANSACTION_TRANSACTION_TIME_STAMP + " TEXT,"
				+ KEY_TRANSACTION_AWARD_CURRENCY_TYPE + " TEXT," + KEY_TRANSACTION_DISPLAY_MSG + " TEXT," + KEY_TRANSACTION_SECURITY + " TEXT" + ")";

		db.execSQL(CREATE_CATEGORY_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTION);

		// Create tables again
		onCreate(db);

	}

	// Adding new transaction
	public long addTransaction(InappTransactionModel transactionModel) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_TRANSACTION_AMOUNT, getEncryptedString(transactionModel.amount));
		values.put(KEY_TRANSACTION_CURRENCY, getEncryptedString(transactionModel.currency));
		// Stored unencrypted, like every field here that is not passed through getEncryptedString;
		// the read side decrypts only the encrypted columns, so both lists must stay in step.
		values.put(KEY_TRANSACTION_CURRENCY_TYPE, transactionModel.currencyType);
		values.put(KEY_TRANSACTION_ORDER_ID, getEncryptedString(transactionModel.orderId));
		values.put(KEY_TRANSACTION_REQUEST_ID, getEncryptedString(transactionModel.requestId));
		values.put(KEY_TRANSACTION_PRODUCT_ID, getEncryptedString(transactionModel.productId));
		values.put(KEY_TRANSACTION_TRANSACTION_ID, getEncryptedString(transactionModel.transactionId));
		values.put(KEY_TRANSACTION_EXCEPTION_TRACE, transactionModel.exceptionTrace);
		values.put(KEY_TRANSACTION_PAYMENT_GATEWAY, transactionModel.paymentGateway);
		values.put(KEY_TRANSACTION_TRANSACTION_TIME_STAMP, transactionModel.transactionTimeStamp);
		// Kept as plain text so the "iap" comparison in InAppHelper works on the value read back.
		values.put(KEY_TRANSACTION_AWARD_CURRENCY_TYPE, transactionModel.awardCurrencyType);
		values.put(KEY_TRANSACTION_DISPLAY_MSG, transactionModel.displayMsg);
		values.put(KEY_TRANSACTION_SECURITY, getEncryptedString(transactionModel.security));

		// Inserting Row
		long id = db.insert(TABLE_TRANSACTION, null, values);
		db.close(); // Closing database connection
		// SQLiteDatabase.insert returns -1 on failure, which removeBuyPending ignores because it
		// only deletes when id > 0.
		return id;

	}

	// Deleting single transaction
	public int deleteTransaction(long category_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Returns 1 when the row existed and 0 otherwise.
		int rowsEffected =  db.delete(TABLE_TRANSACTION, KEY_ID + " = ?", new String[] { String.valueOf(category_id) });
		db.close();
		return rowsEffected;
		
	}

	// Getting all transactions
	public ArrayList<InappTransactionModel> getAllPendingTransactions() {

		// Errors are printed and whatever rows were read so far are returned, possibly none.
		ArrayList<InappTransactionModel> transactionList = new ArrayList<InappTransactionModel>();
		// Select All Query
		try{
			
		
		String selectQuery = "SELECT  * FROM " + TABLE_TRANSACTION;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				InappTransactionModel InappTransactionModel = new InappTransactionModel();

				InappTransactionModel.id = cursor.getLong(cursor.getColumnIndex(KEY_ID));
				// Each decrypted column here matches an encrypted one in addTransaction.
				InappTransactionModel.amount = getDecryptedString(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_AMOUNT)));
				InappTransactionModel.currency = getDecryptedString(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_CURRENCY)));
				InappTransactionModel.currencyType = cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_CURRENCY_TYPE));
				InappTransactionModel.orderId = getDecryptedString(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_ORDER_ID)));
				InappTransactionModel.requestId = getDecryptedString(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_REQUEST_ID)));
				InappTransactionModel.productId = getDecryptedString(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_PRODUCT_ID)));
				InappTransactionModel.transactionId = getDecryptedString(cursor.getString(cursor
						.getColumnIndex(KEY_TRANSACTION_TRANSACTION_ID)));
				InappTransactionModel.exceptionTrace = cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_EXCEPTION_TRACE));
				InappTransactionModel.paymentGateway = cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_PAYMENT_GATEWAY));
				InappTransactionModel.transactionTimeStamp = cursor.getString(cursor
						.getColumnIndex(KEY_TRANSACTION_TRANSACTION_TIME_STAMP));
				InappTransactionModel.awardCurrencyType = cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_AWARD_CURRENCY_TYPE));
				InappTransactionModel.displayMsg = cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_DISPLAY_MSG));
				InappTransactionModel.security = getDecryptedString(cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_SECURITY)));

				// Adding transaction to list
				transactionList.add(InappTransactionModel);
			} while (cursor.moveToNext());
		}

		cursor.close();
		
		}catch (Exception e) {
			e.printStackTrace();
		}

		return transactionList;
	}

	// Getting the transaction stored with this time stamp, or null when there is none
	public InappTransactionModel getTransactions(String transactionTimeStamp) {
		// Scans every row; the argument must not be null, since equals is called on it.
		for (InappTransactionModel transactionModel : getAllPendingTransactions()) {
			if (transactionTimeStamp.equals(transactionModel.transactionTimeStamp)) {
				return transactionModel;
			}
		}
		return null;
	}

	private static String getEncryptedString(String messageToEncrypt) {

		String message = "";

		// Null and empty input are both stored as "".
		if (messageToEncrypt == null || messageToEncrypt.equals("")) {
			return message;
		} else {
			message = messageToEncrypt;
		}

		try {
			message = EncodeDecodeAES.encrypt(seedWith16Chars, messageToEncrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	// Decryption

	private static String getDecryptedString(String messageToDecrypt) {

		String message = "";

		// Null or empty input gives "", and so does a failed decryption.
		if (messageToDecrypt == null || messageToDecrypt.equals("")) {
			return message;
		}

		try {
			message = EncodeDecodeAES.decrypt(seedWith16Chars, messageToDecrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

}
