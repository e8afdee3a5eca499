// Stand-in for LiteOrm's AssignType (com.litesuits:orm, not served): who gives a primary key its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** the key is set by the program before saving */
    BY_MYSELF,
    /** SQLite numbers the row; the new id is written back into the object */
    AUTO_INCREMENT
}
