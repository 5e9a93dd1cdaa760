/*
 * Stores parked-car positions, the user's cars, and circle and people tables in one SQLite
 * database run by SQLiteOpenHelper, which calls onCreate for a fresh file and onUpgrade when the
 * stored version is older than DATABASE_VERSION. Parkings live in carlocation and point at a
 * carlist row through carparking, which gets 0 when there is no car. The read methods LEFT JOIN
 * the two tables so parkings without a car still come back. Every method opens the database, runs
 * its query or updates and closes it again, so callers need no open or close step. setDefaultCar
 * leaves at most one default car, and deleteCar resets the links of parkings to a removed car.
 */
package com.talrodex.wsmc.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.data.DataParking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*Controller collegato al database in formato SQLite. Contiene i metodi per l'archiviazione
dei dati relativi al parcheggio e alle auto*/

public class CarParkingDatabase extends SQLiteOpenHelper {
    /**
     * File name the helper opens in the app's database directory; a different name starts a new,
     * empty database instead of reusing this one.
     */
    private static final String DATABASE_NAME = "wsmcdb";
    /**
     * Raising this makes onUpgrade run once with the version stored on the device. Only the branch
     * equal to that old version runs, with the people tables' branch for versions up to 4, so these
     * must bring that version all the way to the current schema.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Parking rows; carparking holds the idcar of the linked carlist row, or 0 when none is set.
     */
    private static final String TABLE_NAME = "carlocation";
    /**
     * Named areas stored as a centre latitude and longitude plus a radius.
     */
    private static final String TABLE_NAME_CIRCLE = "circlelocation";
    private static final String TABLE_NAME_PEOPLE = "peoplelocation";
    /**
     * Pairs of circle id and people id; the table has no primary key, so the same pair can be
     * stored twice.
     */
    private static final String TABLE_NAME_PEOPLE_CIRCLE = "peoplecirclelocation";
    /**
     * Cars; defaultcar is 1 on the default car and 0 on the others.
     */
    private static final String TABLE_NAME_CARS="carlist";
    /**
     * Assigned only by getParkingsByCarAndDate; getDatabase hands it back while it is still open.
     */
    private SQLiteDatabase db;
    /**
     * Gates every Log.d call in this class; being static, it applies to all instances at once.
     */
    private static boolean logging_on=true;
    /**
     * Opens nothing yet: the helper creates or upgrades the file on the first getWritableDatabase
     * call.
     */
    public CarParkingDatabase(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*Gestione database*/

    @Override
    /*Creazione delle tabelle del database. Questa istruzione shiene attivata solo alla
    prima installazione del database*/
    public void onCreate(SQLiteDatabase db) {
        // Builds the whole current schema at once, so a fresh install never passes through
        // onUpgrade; a column added here must also be added by each onUpgrade branch whose version
        // lacks it.
        if (logging_on) Log.d("DatabaseHandler","sono nell'oncreate della tabella");
        // dateparking holds the string made by AppUtils.formatDate, favoriteparking a 0 or 1 flag,
        // and carparking the linked car id.
        String CREATE_CARPARKING_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + "idparking" + " INTEGER PRIMARY KEY,"
                + "latitudeparking" + " REAL,"
                + "longitudeparking" + " REAL,"
                + "dateparking" + " TEXT,"
                + "modeparking" + " INTEGER,"
                + "addressparking" + " TEXT,"
                + "noteparking" + " TEXT,"
                + "photoparking" + " TEXT,"
                + "favoriteparking" + " INTEGER,"
                + "accuracyparking" + " REAL,"
                + "favnameparking" + " TEXT,"
                + "carparking" + " INTEGER"
                + ")";
        String CREATE_CIRCLES_TABLE = "CREATE TABLE " + TABLE_NAME_CIRCLE + "("
                + "idcircle" + " INTEGER PRIMARY KEY,"
                + "namecircle" + " TEXT,"
                + "latitudecircle" + " REAL,"
                + "longitudecircle" + " REAL,"
                + "radiuscircle" + " REAL"
                + ")";
        String CREATE_PEOPLE_TABLE = "CREATE TABLE " + TABLE_NAME_PEOPLE + "("
                + "idpeople" + " INTEGER PRIMARY KEY,"
                + "googleidpeople" + " TEXT,"
                + "namepeople" + " TEXT,"
                + "accountpeople" + " TEXT"
                + ")";
        String CREATE_PEOPLE_CIRCLE_TABLE = "CREATE TABLE " + TABLE_NAME_PEOPLE_CIRCLE + "("
                + "idcirclepc" +" INTEGER,"
                + "idpeoplepc" +" INTEGER"
                + ")";
        String CREATE_CARS_TABLE = "CREATE TABLE " + TABLE_NAME_CARS + "("
                + "idcar" + " INTEGER PRIMARY KEY,"
                + "namecar" + " TEXT,"
                + "colorcar" + " INTEGER,"
                + "btmaccar" + " TEXT,"
                + "defaultcar" + " INTEGER"
                + ")";
        // One execSQL per statement, since execSQL runs a single SQL statement.
        db.execSQL(CREATE_CARPARKING_TABLE);
        db.execSQL(CREATE_CIRCLES_TABLE);
        db.execSQL(CREATE_PEOPLE_TABLE);
        db.execSQL(CREATE_PEOPLE_CIRCLE_TABLE);
        db.execSQL(CREATE_CARS_TABLE);
    }

    /**
     * SQLiteOpenHelper runs this inside one transaction, so if any statement throws, all changes
     * roll back, the stored version stays old and the next open retries the whole upgrade. ALTER
     * TABLE ADD COLUMN fails on a column that already exists, so each branch must add exactly the
     * columns its version is missing rather than chaining into later branches.
     */
    @Override
    /* Aggiornamento delle tabelle nel caso in cui il database sia già installato sul telefono,
    in base alla versione precedente*/
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is always DATABASE_VERSION here; the branches below are keyed on oldVersion
        // alone.
        if (logging_on) Log.d("DatabaseHandler","sono nell'onUpgrade della tabella"+newVersion);
        //Se c'è già una vecchia versione del database, aggiorna le tabelle della versione,
        //senza compromettere quelle già esistenti
        if(oldVersion==1) {
            if (logging_on) Log.d("DatabaseHandler","Upgrade db per versione 1");
            // A version-1 parking table has only id, position, date and mode, so all seven later
            // columns are added; existing rows get NULL in them, which the favoriteparking = 1
            // filter and the car join treat as not favourite and no car.
            String ADDNEWFIELD1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN addressparking TEXT;";
            String ADDNEWFIELD2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN noteparking TEXT;";
            String ADDNEWFIELD3 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN photoparking TEXT;";
            String ADDNEWFIELD4 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN favoriteparking INTEGER;";
            db.execSQL(ADDNEWFIELD1);
            db.execSQL(ADDNEWFIELD2);
            db.execSQL(ADDNEWFIELD3);
            db.execSQL(ADDNEWFIELD4);
            String ADDNEWFIELD5 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN accuracyparking REAL;";
            db.execSQL(ADDNEWFIELD5);
            String ADDNEWFIELD6 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN favnameparking TEXT;";
            db.execSQL(ADDNEWFIELD6);
            String ADDNEWFIELD7 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN carparking INTEGER;";
            db.execSQL(ADDNEWFIELD7);
            // Same definition as in onCreate; both the circle and the car table are created
            // because a version-1 database has neither.
            String CREATE_CIRCLES_TABLE = "CREATE TABLE " + TABLE_NAME_CIRCLE + "("
                    + "idcircle" + " INTEGER PRIMARY KEY,"
                    + "namecircle" + " TEXT,"
                    + "latitudecircle" + " REAL,"
                    + "longitudecircle" + " REAL,"
                    + "radiuscircle" + " REAL"
                    + ")";
            db.execSQL(CREATE_CIRCLES_TABLE);
            String CREATE_CARS_TABLE = "CREATE TABLE " + TABLE_NAME_CARS + "("
                    + "idcar" + " INTEGER PRIMARY KEY,"
                    + "namecar" + " TEXT,"
                    + "colorcar" + " INTEGER,"
                   + "btmaccar" + " TEXT,"
                    + "defaultcar" + " INTEGER"
                    + ")";
            db.execSQL(CREATE_CARS_TABLE);
        }

        if(oldVersion==2) {
            if (logging_on) Log.d("DatabaseHandler","Upgrade db per versione 2");
            // Version 2 already has the address, note, photo and favourite columns, so only the
            // last three parking columns are added.
            String ADDNEWFIELD7 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN accuracyparking REAL;";
            db.execSQL(ADDNEWFIELD7);
            String ADDNEWFIELD8 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN favnameparking TEXT;";
            db.execSQL(ADDNEWFIELD8);
            String ADDNEWFIELD9 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN carparking INTEGER;";
            db.execSQL(ADDNEWFIELD9);
            String CREATE_CIRCLES_TABLE = "CREATE TABLE " + TABLE_NAME_CIRCLE + "("
                    + "idcircle" + " INTEGER PRIMARY KEY,"
                    + "namecircle" + " TEXT,"
                    + "latitudecircle" + " REAL,"
                    + "longitudecircle" + " REAL,"
                    + "radiuscircle" + " REAL"
                    + ")";
            db.execSQL(CREATE_CIRCLES_TABLE);
            String CREATE_CARS_TABLE = "CREATE TABLE " + TABLE_NAME_CARS + "("
                    + "idcar" + " INTEGER PRIMARY KEY,"
                    + "namecar" + " TEXT,"
                    + "colorcar" + " INTEGER,"
                    + "btmaccar" + " TEXT,"
                    + "defaultcar" + " INTEGER"
                    + ")";
            db.execSQL(CREATE_CARS_TABLE);
        }
        if (oldVersion==3) {
            if (logging_on) Log.d("DatabaseHandler", "Upgrade db per versione 3");
            // Version 3 lacks only favnameparking and carparking among the parking columns, plus
            // the circle and car tables.
            String ADDNEWFIELD8 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN favnameparking TEXT;";
            db.execSQL(ADDNEWFIELD8);
            String ADDNEWFIELD9 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN carparking INTEGER;";
            db.execSQL(ADDNEWFIELD9);
            String CREATE_CIRCLES_TABLE = "CREATE TABLE " + TABLE_NAME_CIRCLE + "("
                    + "idcircle" + " INTEGER PRIMARY KEY,"
                    + "namecircle" + " TEXT,"
                    + "latitudecircle" + " REAL,"
                    + "longitudecircle" + " REAL,"
                    + "radiuscircle" + " REAL"
                    + ")";
            db.execSQL(CREATE_CIRCLES_TABLE);
            String CREATE_CARS_TABLE = "CREATE TABLE " + TABLE_NAME_CARS + "("
                    + "idcar" + " INTEGER PRIMARY KEY,"
                    + "namecar" + " TEXT,"
                    + "colorcar" + " INTEGER,"
                    + "btmaccar" + " TEXT,"
                    + "defaultcar" + " INTEGER"
                    + ")";
            db.execSQL(CREATE_CARS_TABLE);
        }
        // Versions 1 to 4 lack the people tables.
        if (oldVersion <= 4) {
            // Runs in addition to the matching single-version branch, so versions 1 to 4 all get
            // both people tables; its place before the version-4 branch does not matter because
            // the tables are independent.
            String CREATE_PEOPLE_TABLE = "CREATE TABLE " + TABLE_NAME_PEOPLE + "("
                    + "idpeople" + " INTEGER PRIMARY KEY,"
                    + "googleidpeople" + " TEXT,"
                    + "namepeople" + " TEXT,"
                    + "accountpeople" + " TEXT"
                    + ")";
            db.execSQL(CREATE_PEOPLE_TABLE);
            String CREATE_PEOPLE_CIRCLE_TABLE = "CREATE TABLE " + TABLE_NAME_PEOPLE_CIRCLE + "("
                    + "idcirclepc" +" INTEGER,"
                    + "idpeoplepc" +" INTEGER"
                    + ")";
            db.execSQL(CREATE_PEOPLE_CIRCLE_TABLE);
        }
        if (oldVersion==4) {
            // Version 4 lacks the carparking column and both the circle and car tables.
            String ADDNEWFIELD9 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN carparking INTEGER;";
            db.execSQL(ADDNEWFIELD9);
            String CREATE_CIRCLES_TABLE = "CREATE TABLE " + TABLE_NAME_CIRCLE + "("
                    + "idcircle" + " INTEGER PRIMARY KEY,"
                    + "namecircle" + " TEXT,"
                    + "latitudecircle" + " REAL,"
                    + "longitudecircle" + " REAL,"
                    + "radiuscircle" + " REAL"
                    + ")";
            db.execSQL(CREATE_CIRCLES_TABLE);
            String CREATE_CARS_TABLE = "CREATE TABLE " + TABLE_NAME_CARS + "("
                    + "idcar" + " INTEGER PRIMARY KEY,"
                    + "namecar" + " TEXT,"
                    + "colorcar" + " INTEGER,"
                    + "btmaccar" + " TEXT,"
                    + "defaultcar" + " INTEGER"
                    + ")";
            db.execSQL(CREATE_CARS_TABLE);
        }
        if (oldVersion==5) {
            // Version 5 already has the circle and people tables, so only carparking and the car
            // table are added.
            String ADDNEWFIELD9 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN carparking INTEGER;";
            db.execSQL(ADDNEWFIELD9);
            String CREATE_CARS_TABLE = "CREATE TABLE " + TABLE_NAME_CARS + "("
                    + "idcar" + " INTEGER PRIMARY KEY,"
                    + "namecar" + " TEXT,"
                    + "colorcar" + " INTEGER,"
                    + "btmaccar" + " TEXT,"
                    + "defaultcar" + " INTEGER"
                    + ")";
            db.execSQL(CREATE_CARS_TABLE);
        }
    }

    /**
     * Returns the field connection while it is open, otherwise the helper's writable database;
     * every caller closes what it gets, and getWritableDatabase reopens the file on the next call.
     */
    private SQLiteDatabase getDatabase() {
        if (db != null && db.isOpen()) {
            return db;
        }
        return this.getWritableDatabase();
    }

    /*Eliminazione di un parcheggio*/
    public int deleteParking(Long idparking) {
        // Returns the number of rows removed, 1 for an existing id and 0 otherwise; a null id
        // makes the clause idparking = null, which matches no row.
        SQLiteDatabase db = this.getWritableDatabase();
        int rowsDeleted = db.delete(TABLE_NAME, "idparking = " + idparking, null);
        db.close();
        return rowsDeleted;
    }

    /*Restituisce la macchina selezionata come predefinita*/
    public DataCar getDefaultCar() {
        // Reads the first row with defaultcar=1. When none exists, for instance before any car is
        // made default or after the default car is deleted, a DataCar(0L) comes back instead of
        // null, and addParking checks it with isPlaceholder. The connection is closed here, so a
        // caller that needs the database afterwards must fetch it again.
        SQLiteDatabase db = getDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_CARS + " WHERE defaultcar=1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        DataCar car;
        if (cursor.moveToFirst()) {
            car = new DataCar(
                    cursor.getLong(cursor.getColumnIndex("idcar")),
                    cursor.getString(cursor.getColumnIndex("namecar")),
                    cursor.getInt(cursor.getColumnIndex("colorcar")),
                    cursor.getString(cursor.getColumnIndex("btmaccar")),
                    cursor.getInt(cursor.getColumnIndex("defaultcar"))
            );
        } else {
            car = new DataCar(0L);
        }
        cursor.close();
        db.close();
        return car;
    }

    /**
     * Looks up the default car, then inserts a row stamped with the current time and returns a
     * DataParking built from the same values. Address, note, photo and favourite name stay NULL in
     * the row and unset on the object. The id is what insert returns, -1 if the row could not be
     * written.
     */
    public DataParking addParking(Double latitude, Double longitude, int parkingType, double accuracy) {
        DataCar defCar = getDefaultCar();
        // Formatted once, so the stored dateparking and the returned timestamp are the same
        // string.
        String curTime = AppUtils.formatDate(new Date());
        // Fetched after getDefaultCar, which closes its own connection before returning.
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        values.put("latitudeparking", latitude);
        values.put("longitudeparking", longitude);
        values.put("dateparking", curTime);
        values.put("modeparking", parkingType);
        values.put("favoriteparking", 0);
        values.put("accuracyparking", accuracy);
        // A placeholder default car stores 0, the same value deleteCar writes for no car; the
        // returned object still carries defCar either way.
        values.put("carparking", defCar.isPlaceholder() ? 0L : defCar.getId());
        long id = db.insert(TABLE_NAME, null, values);
        db.close();

        DataParking parking = new DataParking();
        parking.setId(id);
        parking.setLatitude(latitude);
        parking.setLongitude(longitude);
        parking.setTimestamp(curTime);
        parking.setParkingType(parkingType);
        // A new parking starts as not favourite, as the row above.
        parking.setFavourite(0);
        parking.setAccuracy(accuracy);
        parking.setCar(defCar);
        return parking;
    }

    /*Estrae i parcheggi della data indicata (o, se la data manca, dell'ultima data registrata)
    insieme alla macchina collegata*/
    //vengono ordinate per data decrescente
    public List<DataParking> getParkingsByDate(String date) {
        SQLiteDatabase db = getDatabase();
        List<DataParking> parkingList = new ArrayList<>();
        String selection;
        String[] selectionArgs;
        // Without a date every parking is fetched and the loop below keeps only the newest day, so
        // the result is the latest day's parkings.
        if (date == null) {
            selection = null;
            selectionArgs = null;
        } else {
            // The caller's string is parsed by AppUtils.parseDate and rewritten as yyyy-MM-dd, the
            // form SQLite's date() returns, so date(dateparking) compares equal as text; Locale.US
            // keeps the digits ASCII on any device locale.
            SimpleDateFormat formatterDb = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            selection = "date(dateparking)=?";
            selectionArgs = new String[] { formatterDb.format(AppUtils.parseDate(date)) };
        }
        // The LEFT JOIN keeps parkings whose carparking is 0, NULL or names no car row, with NULL
        // car columns. Column 8, date(dateparking), is read by index below, so the order of this
        // array matters.
        Cursor cursor = db.query(TABLE_NAME + " LEFT JOIN " + TABLE_NAME_CARS + " ON carparking=idcar",
                new String[] {"idparking", "latitudeparking", "longitudeparking", "dateparking", "modeparking",
                        "addressparking", "favoriteparking", "accuracyparking", "date(dateparking)", "noteparking",
                        "photoparking", "favnameparking", "idcar", "namecar", "colorcar", "btmaccar", "defaultcar" },
                selection,
                selectionArgs,
                null, null,
                "dateparking DESC", null);
        // The first row, newest by dateparking, fixes curDate, and the loop stops at the first row
        // whose day differs. With parkings from two days and no filter, only the later day's rows
        // come back; with a date filter all rows share that day and the whole result is read.
        if (cursor != null && cursor.moveToFirst()) {
            String curDate = cursor.getString(8);
            do {
                if (!curDate.equals(cursor.getString(8))) break;
                // Built from the joined car columns even when they are NULL, so a parking without
                // a car still gets a DataCar object.
                DataCar carItem = new DataCar(
                        cursor.getLong(cursor.getColumnIndex("idcar")),
                        cursor.getString(cursor.getColumnIndex("namecar")),
                        cursor.getInt(cursor.getColumnIndex("colorcar")),
                        cursor.getString(cursor.getColumnIndex("btmaccar")),
                        cursor.getInt(cursor.getColumnIndex("defaultcar"))
                );
                DataParking parkingItem = new DataParking(
                        cursor.getLong(cursor.getColumnIndex("idparking")),
                        cursor.getDouble(cursor.getColumnIndex("latitudeparking")),
                        cursor.getDouble(cursor.getColumnIndex("longitudeparking")),
                        cursor.getDouble(cursor.getColumnIndex("accuracyparking")),
                        cursor.getString(cursor.getColumnIndex("dateparking")),
                        cursor.getString(cursor.getColumnIndex("addressparking")),
                        cursor.getInt(cursor.getColumnIndex("modeparking")),
                        cursor.getString(cursor.getColumnIndex("noteparking")),
                        cursor.getString(cursor.getColumnIndex("photoparking")),
                        cursor.getInt(cursor.getColumnIndex("favoriteparking")),
                        cursor.getString(cursor.getColumnIndex("favnameparking")),
                        carItem
                );
                parkingList.add(parkingItem);
                curDate = cursor.getString(8);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return parkingList;
    }

    /*Imposta la macchina predefinita e toglie il segno da tutte le altre*/
    public void setDefaultCar(long _id) {
        ContentValues args = new ContentValues();
        SQLiteDatabase db = getDatabase();
        String selection = "idcar=" + _id;
        // The first update marks the chosen car; the same ContentValues is reused and put replaces
        // the value, so the second update clears every other car. Afterwards at most one car has
        // defaultcar=1, and an id with no row leaves none, making getDefaultCar return its
        // placeholder.
        args.put("defaultcar", 1);
        db.update(TABLE_NAME_CARS, args, selection, null); //aggiorna

        selection = "idcar<>" + _id;
        args.put("defaultcar", 0);
        db.update(TABLE_NAME_CARS, args, selection, null); //aggiorna

        db.close();
    }

    /*Segna un parcheggio come preferito*/
    public void setParkingFavorite(long _id, int isFavorite, String favname) {
        //recupera il database in modo da poterci scrivere dentro
        SQLiteDatabase db = this.getWritableDatabase();
        //recupera il set della tabella relatico all'id del parcheggio
        String selection = "idparking=" + _id;
        // Both columns are written together, so a null favname clears any stored name; only rows
        // whose flag is 1 appear in getFavoriteParkings.
        ContentValues args = new ContentValues();
        args.put("favoriteparking", isFavorite); //nuovo valore del parcheggio
        args.put("favnameparking",favname);
        int result = db.update(TABLE_NAME, args, selection, null); //aggiorna
        db.close();
        // result is the number of updated rows, 0 when the id does not exist.
        if (logging_on) Log.d("DatabaseHandler", "indirizzo: " + result);
    }
    /*Collega il parcheggio a una macchina salvata a parte*/
    public void setParkingCar(long _id, Long idcar) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "idparking=" + _id;
        ContentValues args = new ContentValues();
        // A null idcar stores NULL, which the joins treat like 0 as having no car, but
        // getParkingsByCarAndDate with id 0 matches only 0, not NULL.
        args.put("carparking", idcar);
        db.update(TABLE_NAME, args, selection, null); //aggiorna
        db.close();
    }

    /*Aggiunta di una nota a un parcheggio*/
    public void setParkingNote(long _id, String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "idparking=" + _id;
        ContentValues args = new ContentValues();
        // Replaces any earlier note; a null note clears it.
        args.put("noteparking", note);
        db.update(TABLE_NAME, args, selection, null);
        db.close();
        if (logging_on) Log.d("DatabaseHandler", "note inserite: "+note);
    }

    /**
     * Removes the car, then sets carparking to 0 on every parking that pointed to it, so those
     * parkings read as carless in the joins. The returned count covers car rows only. If the car
     * was the default, no car is flagged afterwards, so getDefaultCar returns its placeholder and
     * new parkings store 0.
     */
    public int deleteCar(long idcar) {
        SQLiteDatabase db = getDatabase();
        int rowsDeleted = db.delete(TABLE_NAME_CARS, "idcar = " + idcar, null);
        ContentValues values = new ContentValues();
        String where = "carparking=" + idcar;
        values.put("carparking", 0L);
        db.update(TABLE_NAME, values, where, null);
        db.close();
        return rowsDeleted;
    }

    public DataCar addCar(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The colour is taken from ColorGenerator.MATERIAL keyed on the name, so two cars with the
        // same name get the same colour. The car starts non-default with an empty Bluetooth
        // address, and its id is insert's result, -1 on failure.
        int color = ColorGenerator.MATERIAL.getColor(name);
        ContentValues values = new ContentValues();
        values.put("namecar", name);
        values.put("colorcar", color);
        values.put("btmaccar", "");
        values.put("defaultcar", 0);
        long id = db.insert(TABLE_NAME_CARS, null, values);
        db.close();
        // The object mirrors the inserted row, as in getParkingsByCarAndDate.
        DataCar car = new DataCar();
        car.setId(id);
        car.setName(name);
        car.setColor(color);
        car.setBluetoothMac("");
        car.setDefaultFlag(0);
        return car;
    }

    public List<DataCar> getAllCars() {
        List<DataCar> carList = new ArrayList<>();
        // Ascending idcar order; an empty table gives an empty list.
        String selectQuery = "SELECT * FROM " + TABLE_NAME_CARS + " ORDER BY idcar";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DataCar car = new DataCar(
                        cursor.getLong(cursor.getColumnIndex("idcar")),
                        cursor.getString(cursor.getColumnIndex("namecar")),
                        cursor.getInt(cursor.getColumnIndex("colorcar")),
                        cursor.getString(cursor.getColumnIndex("btmaccar")),
                        cursor.getInt(cursor.getColumnIndex("defaultcar"))
                );
                carList.add(car);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return carList;
    }

    /**
     * Stores only the given name string in photoparking; the logged result is the updated-row
     * count, 0 for an unknown id.
     */
    public void setParkingPhoto(long _id, String photoname) {
        //recupera il database in modo da poterci scrivere dentro
        SQLiteDatabase db = this.getWritableDatabase();
        //recupera il set della tabella relatico all'id del parcheggio
        String selection = "idparking=" + _id;
        ContentValues args = new ContentValues();
        args.put("photoparking", photoname); //nuovo valore del parcheggio
        int result = db.update(TABLE_NAME, args, selection, null); //aggiorna
        db.close();
        if (logging_on) Log.d("DatabaseHandler", "righe modificate: " + result);
    }

    /**
     * With no ORDER BY, list order is whatever SQLite returns. Rows whose favoriteparking is NULL,
     * such as rows that existed before that column was added, are left out.
     */
    public List<DataParking> getFavoriteParkings() {
        List<DataParking> parkingList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no join and no photo column here, so items come back without car or photo, and
        // favourite is always 1.
        String selectQuery =
                "SELECT idparking, latitudeparking, longitudeparking, dateparking, modeparking, " +
                        "addressparking, favoriteparking, accuracyparking, noteparking, favnameparking FROM " + TABLE_NAME +
                        " WHERE favoriteparking = 1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DataParking parkingItem = new DataParking();
                parkingItem.setId(cursor.getLong(cursor.getColumnIndex("idparking")));
                parkingItem.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitudeparking")));
                parkingItem.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitudeparking")));
                parkingItem.setTimestamp(cursor.getString(cursor.getColumnIndex("dateparking")));
                parkingItem.setParkingType(cursor.getInt(cursor.getColumnIndex("modeparking")));
                parkingItem.setAddress(cursor.getString(cursor.getColumnIndex("addressparking")));
                parkingItem.setFavourite(cursor.getInt(cursor.getColumnIndex("favoriteparking")));
                parkingItem.setAccuracy(cursor.getDouble(cursor.getColumnIndex("accuracyparking")));
                parkingItem.setNote(cursor.getString(cursor.getColumnIndex("noteparking")));
                parkingItem.setFavouriteName(cursor.getString(cursor.getColumnIndex("favnameparking")));
                parkingList.add(parkingItem);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return parkingList;
    }

    /**
     * Overwrites addressparking for one parking; addParking leaves it NULL, and this is the only
     * method here that fills it.
     */
    public void setParkingAddress(long _id, String address) {
        //recupera il database in modo da poterci scrivere dentro
        SQLiteDatabase db = this.getWritableDatabase();
        //recupera il set della tabella relatico all'id del parcheggio
        String selection = "idparking=" + _id;
        ContentValues args = new ContentValues();
        args.put("addressparking", address); //nuovo valore del parcheggio
        int result = db.update(TABLE_NAME, args, selection, null); //aggiorna
        db.close();
        if (logging_on) Log.d("DatabaseHandler", "indirizzo: " + result);
    }

    /**
     * Renames only; the colour addCar derived from the old name is kept.
     */
    public void setCarName(long id, String name) {
        ContentValues args = new ContentValues();
        SQLiteDatabase db = getDatabase();
        String selection = "idcar=" + id;
        args.put("namecar", name);
        db.update(TABLE_NAME_CARS, args, selection, null); //aggiorna
        db.close();
    }


    /**
     * Same single-day selection as getParkingsByDate, limited to parkings whose carparking equals
     * id: with no date it returns the car's parkings from its newest day, with a date those of
     * that day. An id of 0 selects parkings saved without a car. Unlike the other methods it keeps
     * the connection in the field db, which getDatabase reuses while open; it is closed at the
     * end.
     */
    public List<DataParking> getParkingsByCarAndDate(long id, String date) {
        db = getDatabase();
        List<DataParking> parkingList = new ArrayList<>();
        String selection;
        String[] selectionArgs;
        if (date == null) {
            // The id is bound as text; against the INTEGER column SQLite applies numeric affinity
            // before comparing, so the string 3 matches a stored 3.
            selection = "carparking=?";
            selectionArgs = new String[]{String.valueOf(id)};
        } else {
            SimpleDateFormat formatterDb = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            selection = "date(dateparking)=? AND carparking=?";
            selectionArgs = new String[]{ formatterDb.format(AppUtils.parseDate(date)), String.valueOf(id) };
        }
        Cursor cursor = db.query(TABLE_NAME + " LEFT JOIN " + TABLE_NAME_CARS + " ON carparking=idcar",
                new String[]{"idparking", "latitudeparking", "longitudeparking", "dateparking", "modeparking",
                        "addressparking", "favoriteparking", "accuracyparking", "date(dateparking)", "noteparking",
                        "photoparking", "favnameparking", "idcar", "namecar", "colorcar", "btmaccar", "defaultcar"},
                selection,
                selectionArgs,
                null, null,
                "dateparking DESC", null);
        if (cursor != null && cursor.moveToFirst()) {
            String curDate = cursor.getString(8);
            do {
                // Ends the loop at the first row of an earlier day, as in getParkingsByDate.
                if (!curDate.equals(cursor.getString(8))) break;
                // Car fields come from the LEFT JOIN and are NULL when id is 0, since no car row
                // has that id.
                DataCar carItem = new DataCar();
                carItem.setId(cursor.getLong(cursor.getColumnIndex("idcar")));
                carItem.setName(cursor.getString(cursor.getColumnIndex("namecar")));
                carItem.setColor(cursor.getInt(cursor.getColumnIndex("colorcar")));
                carItem.setBluetoothMac(cursor.getString(cursor.getColumnIndex("btmaccar")));
                carItem.setDefaultFlag(cursor.getInt(cursor.getColumnIndex("defaultcar")));
                DataParking parkingItem = new DataParking();
                parkingItem.setId(cursor.getLong(cursor.getColumnIndex("idparking")));
                parkingItem.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitudeparking")));
                parkingItem.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitudeparking")));
                parkingItem.setTimestamp(cursor.getString(cursor.getColumnIndex("dateparking")));
                parkingItem.setParkingType(cursor.getInt(cursor.getColumnIndex("modeparking")));
                parkingItem.setAddress(cursor.getString(cursor.getColumnIndex("addressparking")));
                parkingItem.setFavourite(cursor.getInt(cursor.getColumnIndex("favoriteparking")));
                parkingItem.setAccuracy(cursor.getDouble(cursor.getColumnIndex("accuracyparking")));
                parkingItem.setNote(cursor.getString(cursor.getColumnIndex("noteparking")));
                parkingItem.setFavouriteName(cursor.getString(cursor.getColumnIndex("favnameparking")));
                parkingItem.setCar(carItem);
                parkingList.add(parkingItem);
                curDate = cursor.getString(8);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return parkingList;
    }

}
