/*
 * A static wrapper around one LiteOrm database that saves entities and reads search histories and
 * bottom menus. init must run before any other method, since each of them dereferences liteOrm.
 * The list queries return null instead of an empty list.
 */
package app.util;

import android.content.Context;

import com.quabevik.appstore.domain.BottonMenuBean;
import com.quabevik.appstore.domain.GameSerachHistroy;
import com.quabevik.appstore.domain.SerachHistroy;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
	
	public static LiteOrm liteOrm;
	public static String dbName;
	/**
	 * Only the first call creates the instance; later calls keep it, even if they pass a different
	 * context.
	 */
	public static void init(Context context){
		dbName = "QUABEVIK_DB.db";
		if(liteOrm==null){
			liteOrm = LiteOrm.newSingleInstance(context, dbName);
		}
	}
	
	public static <T> void save(T obj) {
		liteOrm.save(obj);
	}
	
	public static <T> void saveAll(List<T> objs) {
		liteOrm.save(objs);
	}
	
	public static List<SerachHistroy> getSearchHistory() {
		List<SerachHistroy> histories = null;
		// Sorting by id descending puts the most recently saved rows first.
		QueryBuilder<SerachHistroy> qb = new QueryBuilder<>(SerachHistroy.class).appendOrderDescBy("id");
		histories = liteOrm.query(qb);
		// An empty result becomes null, so callers must check for null rather than isEmpty.
		if(histories!=null&&histories.size()>0){
			return histories;
		}
		return null;
	}
	
	public static List<GameSerachHistroy> getGameSearchHistory() {
		List<GameSerachHistroy> histories = null;
		QueryBuilder<GameSerachHistroy> qb = new QueryBuilder<>(GameSerachHistroy.class).appendOrderDescBy("id");
		histories = liteOrm.query(qb);
		if(histories!=null&&histories.size()>0){
			return histories;
		}
		return null;
	}
	
	public static List<BottonMenuBean> getBottomMenus() {
		List<BottonMenuBean> menus = null;
		QueryBuilder<BottonMenuBean> qb = new QueryBuilder<>(BottonMenuBean.class).appendOrderDescBy("id");
		menus = liteOrm.query(qb);
		if(menus!=null&&menus.size()>0){
			return menus;
		}
		return null;
	}
	
	public static void setDebugged(boolean isDebugged) {
		liteOrm.setDebugged(isDebugged);
	}
	public static LiteOrm getLiteOrm(){
		return liteOrm;
	}
	
	public static <T> ArrayList<T> queryWhere(Class<T> clazz,String key,Object[] values){
		// The key becomes an equality condition, "key=?", with its placeholder bound to the
		// values.
		QueryBuilder<T> qb = new QueryBuilder<>(clazz).where(key+"=?", values);
		 return liteOrm.query(qb);
	}
}
