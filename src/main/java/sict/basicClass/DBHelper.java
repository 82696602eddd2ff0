/*
 * Maps bean classes to SQLite tables by reflection: the class's simple name, passed through
 * Tools.camel4underline, names the table, and each declared field, in getDeclaredFields order,
 * becomes a column. open() must run before any read or write, because every query and statement
 * goes through the db handle it sets, and close() releases that handle. The insert, update and
 * delete methods read field values off the object and bind them as arguments. The query methods
 * turn each row back into a new instance through cursor2Obj, which maps column names to fields
 * with Tools.underline4camel. Caller-supplied where and order strings are appended to the SQL text
 * as given.
 */
package sict.basicClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sict.beans.Pollutan_Info;
import sict.beans.Site_Info;
import sict.util.Tools;

public class DBHelper extends SQLiteOpenHelper
{

	private final static String DATABASE_NAME = "sysem.db";
	/**
	 * Raising this number makes the next open run onUpgrade.
	 */
	private final static int DATABASE_VERSION = 14;

	/**
	 * Stays null until open() runs.
	 */
	private SQLiteDatabase db;

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file is first created, and makes one table for Site_Info and one
	 * for Pollutan_Info.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String tableString = "";
		tableString = createTable(Site_Info.class);
		db.execSQL(tableString);

		tableString = createTable(Pollutan_Info.class);
		db.execSQL(tableString);

	}

	/**
	 * 建立链接
	 */
	public void open()
	{
		// Falls back to a read-only handle if the writable one cannot be opened, in which case the
		// write methods will fail on execSQL.
		try
		{
			db = getWritableDatabase();
		}
		catch (SQLiteException ex)
		{
			db = getReadableDatabase();
		}
	}

	/**
	 * 关闭
	 */
	public void close()
	{
		// Closes only the handle stored by open(), and any SQLiteException from closing is
		// dropped.
		try
		{
			db.close();
		}
		catch (SQLiteException ex)
		{
		}
	}

	/**
	 * 根据类生成相对应表
	 * @param clazz
	 * @return
	 */
	private String createTable(Class<?> clazz)
	{
		// For a class whose fields map to columns a and b with types String and int, this yields
		// "CREATE TABLE IF NOT EXISTS <table>(a TEXT, b INTEGER)". Static fields are declared
		// fields too, so they also become columns.
		StringBuffer tableBuffer = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
		tableBuffer.append(Tools.camel4underline(clazz.getSimpleName()));
		tableBuffer.append("(");
		Field[] fieldlist = clazz.getDeclaredFields();
		for (int i = 0; i < fieldlist.length; i++)
		{
			Field fld = fieldlist[i];
			tableBuffer.append(Tools.camel4underline(fld.getName()));
			tableBuffer.append(" ");

			// Only primitive int, String, and boxed Double or Float get a type keyword; a field of
			// any other type (primitive double, Integer and so on) is written with its name alone.
			if (fld.getType() == int.class)
			{
				tableBuffer.append("INTEGER");
			}
			else if (fld.getType() == String.class)
			{
				tableBuffer.append("TEXT");
			}
			else if (fld.getType() == Double.class || fld.getType() == Float.class)
			{
				tableBuffer.append("REAL");
			}
			tableBuffer.append(", ");
		}
		// Strips the ", " left after the last column.
		tableBuffer.delete(tableBuffer.length() - 2, tableBuffer.length());
		tableBuffer.append(")");
		return tableBuffer.toString();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Empties both tables on any version change; their table definitions stay as first
		// created.
		String s = "delete from Site_Info;";
		db.execSQL(s);
		s = "delete from Pollutan_Info;";
		db.execSQL(s);
	}

	/**
	 * 向数据库中插入对象
	 * 
	 * @param obj
	 */
	public void add(Object obj)
	{
		// Builds one "?" per field and binds the field values in the same order, so two fields
		// give "INSERT INTO t(a, b) VALUES(?, ?)".
		try
		{
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("INSERT INTO ");
			sqlBuffer.append(Tools.camel4underline(obj.getClass().getSimpleName()));
			sqlBuffer.append("(");
			Field[] fieldlist = obj.getClass().getDeclaredFields();
			StringBuffer vals = new StringBuffer(" VALUES(");
			Object[] objs = new Object[fieldlist.length];
			for (int i = 0; i < fieldlist.length; i++)
			{
				Field fld = fieldlist[i];
				sqlBuffer.append(Tools.camel4underline(fld.getName()));
				sqlBuffer.append(", ");

				vals.append("?, ");
				fld.setAccessible(true);
				objs[i] = fld.get(obj);
			}
			sqlBuffer.delete(sqlBuffer.length() - 2, sqlBuffer.length());
			sqlBuffer.append(")");
			vals.delete(vals.length() - 2, vals.length());
			vals.append(")");

			sqlBuffer.append(vals);

			// If execSQL throws, setTransactionSuccessful is skipped and the finally block's
			// endTransaction rolls the insert back.
			db.beginTransaction();
			db.execSQL(sqlBuffer.toString(), objs);
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Guards against calling endTransaction when a reflection error stopped the method
			// before beginTransaction.
			if (db.inTransaction())
			{
				db.endTransaction();
			}
		}
	}

	/**
	 * 删除对象
	 */
	public void delete(Object obj)
	{
		try
		{
			// Needs a field named exactly "id" of type String. A null id is bound as the text
			// "null" by String.valueOf.
			Field IDField = obj.getClass().getDeclaredField("id");
			IDField.setAccessible(true);
			String id = (String) IDField.get(obj);
			String sql = "DELETE FROM " + Tools.camel4underline(obj.getClass().getSimpleName()) + " WHERE id=?";
			db.execSQL(sql, new Object[] { String.valueOf(id) });
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
	
	public void deletebywhere(Object obj, String where)
	{
		try
		{
			// Only the class of obj is used, to pick the table.
			String sql = "DELETE FROM " + Tools.camel4underline(obj.getClass().getSimpleName()) + " WHERE "+ where+";";
			db.execSQL(sql);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 修改对象，根据id
	 * 
	 * @param obj
	 */
	public void update(Object obj)
	{
		try
		{
			// The SET list includes id itself. args has one slot more than the field count, and
			// that last slot holds the id bound to the WHERE placeholder.
			Field IDField = obj.getClass().getDeclaredField("id");
			IDField.setAccessible(true);
			String id = (String) IDField.get(obj);

			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("UPDATE ");
			sqlBuffer.append(Tools.camel4underline(obj.getClass().getSimpleName()));
			sqlBuffer.append(" SET ");
			Field[] fieldlist = obj.getClass().getDeclaredFields();
			Object[] args = new Object[fieldlist.length + 1];
			for (int i = 0; i < fieldlist.length; i++)
			{
				Field fld = fieldlist[i];
				fld.setAccessible(true);
				sqlBuffer.append(Tools.camel4underline(fld.getName()));
				sqlBuffer.append("=?,");
				args[i] = fld.get(obj);
			}
			// Removes the trailing comma after the last "=?".
			sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
			sqlBuffer.append(" WHERE id=?");
			args[fieldlist.length] = String.valueOf(id);

			db.execSQL(sqlBuffer.toString(), args);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 修改对象
	 * 根据where条件
	 * 不更改keep字段
	 * @param obj
	 */
	public void updatebywhere(Object obj,String where)
	{
		try
		{

			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("UPDATE ");
			sqlBuffer.append(Tools.camel4underline(obj.getClass().getSimpleName()));
			sqlBuffer.append(" SET ");
			Field[] fieldlist = obj.getClass().getDeclaredFields();
			List<Object> args = new ArrayList<Object>();
			for (int i = 0; i < fieldlist.length; i++)
			{
				Field fld = fieldlist[i];
				// Leaves the field whose column name is "keep" out of the SET list. A List is used
				// because the number of bound values is then one less than the field count.
				if (!(Tools.camel4underline(fld.getName()).equals("keep")))
				{
					fld.setAccessible(true);
					sqlBuffer.append(Tools.camel4underline(fld.getName()));
					sqlBuffer.append("=?,");
					args.add(fld.get(obj));
				}
			}
			sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
			sqlBuffer.append(" WHERE ");
			sqlBuffer.append(where);
			sqlBuffer.append(";");

			db.execSQL(sqlBuffer.toString(), args.toArray());
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * 修改对象
	 * 根据where条件
	 * @param obj
	 */
	public void update(Object obj,String where)
	{
		try
		{

			// Same as updatebywhere except that every field, keep included, is written.
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("UPDATE ");
			sqlBuffer.append(Tools.camel4underline(obj.getClass().getSimpleName()));
			sqlBuffer.append(" SET ");
			Field[] fieldlist = obj.getClass().getDeclaredFields();
			Object[] args = new Object[fieldlist.length];
			for (int i = 0; i < fieldlist.length; i++)
			{
				Field fld = fieldlist[i];			
					fld.setAccessible(true);
					sqlBuffer.append(Tools.camel4underline(fld.getName()));
					sqlBuffer.append("=?,");
					args[i] = fld.get(obj);
				
			}
			sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
			sqlBuffer.append(" WHERE ");
			sqlBuffer.append(where);
			sqlBuffer.append(";");

			db.execSQL(sqlBuffer.toString(), args);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询一个对象，根据id
	 * 
	 * @param clazz
	 * @param id
	 * @return
	 */
	public Object get(Class<?> clazz, String id)
	{
		// Returns the first matching row as a new instance, or null when no row matches or mapping
		// fails. The cursor is closed in every case.
		String Sql = "SELECT * FROM " + Tools.camel4underline(clazz.getSimpleName()) + " WHERE id=? ;";
		Cursor c = db.rawQuery(Sql, new String[] { id });
		try
		{
			if (c != null)
			{
				if (c.moveToFirst())
				{
					return cursor2Obj(clazz, c);
				}
			}
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return null;

	}

	/**
	 * 查询列表
	 */
	public List<Object> getwhere(Class<?> clazz,String where)
	{
		// Rows are added in cursor order. If cursor2Obj throws partway, the rows already mapped
		// are returned.
		List<Object> list = new ArrayList<Object>();

		String sql_s = "SELECT * FROM " + Tools.camel4underline(clazz.getSimpleName())+" where "+where+";";

		Cursor c = db.rawQuery(sql_s, null);

		try
		{
			while (c != null && c.moveToNext())
			{
				list.add(cursor2Obj(clazz, c));
			}
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return list;
	}

	/**
	 * 得到最新的数据
	 * @param clazz Class
	 * @param where String
	 * @param orderString	String
	 * @return List 返回结果
	 */
	public List<Object> getmax(Class<?> clazz,String where,String orderString)
	{
		List<Object> list = new ArrayList<Object>();

		// orderString is appended after the where text, so the caller supplies the full clause,
		// e.g. "order by t desc". Every matching row is returned, not only the first.
		String sql_s = "SELECT * FROM " + Tools.camel4underline(clazz.getSimpleName())+" where "+where+" "+orderString+";";

		Cursor c = db.rawQuery(sql_s, null);

		try
		{
			while (c != null && c.moveToNext())
			{
				list.add(cursor2Obj(clazz, c));
			}
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return list;
	}
	
	public List<Object> getAll(Class<?> clazz)
	{
		List<Object> list = new ArrayList<Object>();
		// Maps every row of the table. Failure handling is the same as in getwhere.
		String Sql = "SELECT * FROM " + Tools.camel4underline(clazz.getSimpleName()) + ";";
		Cursor c = db.rawQuery(Sql, null);

		try
		{
			while (c != null && c.moveToNext())
			{
				list.add(cursor2Obj(clazz, c));
			}
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return list;

	}
	
	/**
	 * Catches and prints every exception, so callers such as deleteALL never see a failure.
	 */
	public void execSQL(String sql)
	{
		try
		{
			db.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 查询表中满足条件的数据条数
	 * @param clazz	Class
	 * @param where	String
	 * @return 数据条数
	 */
	public int getRecordCount(Class<?> clazz,String where)
	{
		// Counts by loading and mapping every matching row.
		List<Object> lo = getwhere(clazz,where);
		return lo.size();
	}
	
	/**
	 * 删除表中满足条件的数据
	 * @param clazz	Class
	 * @param where	String
	 */
	public void deleteALL(Class<?> clazz,String where)
	{
		String s_sql = "delete FROM "+Tools.camel4underline(clazz.getSimpleName())+" where " +where+";";
		execSQL(s_sql);
	}
	
	/**
	 * 查询表中数据条数
	 * @param clazz	Class
	 * @return 数据条数
	 */
	public int getRecordCount(Class<?> clazz)
	{
		// Counts by mapping the whole table through getAll.
		List<Object> lo = getAll(clazz);
		return lo.size();
	}
	
	/**
	 * 删除表全部数据
	 * @param clazz	Class
	 */
	public void deleteALL(Class<?> clazz)
	{
		String s_sql = "delete FROM "+Tools.camel4underline(clazz.getSimpleName())+";";
		execSQL(s_sql);
	}
	
	/**
	 * Needs a no-argument constructor that newInstance can call. Each result column must match a
	 * declared field after Tools.underline4camel, or NoSuchFieldException ends the mapping.
	 */
	@SuppressLint("NewApi")
	private Object cursor2Obj(Class<?> clazz, Cursor c) throws InstantiationException, IllegalAccessException,
			NoSuchFieldException
	{
		String[] columnNames = c.getColumnNames();
		Object obj = clazz.newInstance();
		for (int i = 0; i < columnNames.length; i++)
		{
			String columnName = columnNames[i];
			int columnIndex = c.getColumnIndex(columnName);

			Field field = clazz.getDeclaredField(Tools.underline4camel(columnName));
			field.setAccessible(true);
			
			Object o = null;
			int type = c.getType(columnIndex);
			switch (type)
			{
				// INTEGER columns are read as int, FLOAT as Double, and TEXT as String. NULL and
				// BLOB columns leave o null.
				case Cursor.FIELD_TYPE_INTEGER:
					o = c.getInt(columnIndex);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					o = c.getDouble(columnIndex);
					break;
				case Cursor.FIELD_TYPE_STRING:
					o = c.getString(columnIndex);
					break;
				default:
					break;
			}

			field.set(obj, o);
		}
		return obj;
	}

}
