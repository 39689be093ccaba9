/*
 * Holds one list entry with an integer id, three text fields and a checked flag, and lets it
 * travel between components as an Android Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order. equals and hashCode both cover all five fields, so items that compare
 * equal also hash alike.
 */
package com.torrelia.login

import android.os.Parcel
import android.os.Parcelable

/**
 * 数据项类
 * @property id 标识
 */
class DataItem(
    private val id: Int,
    val title: String,
    val description: String,
    val subDescription: String = "",
    private var checked: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, title, description,
     * subDescription, then the flag byte. A null string becomes empty, and any nonzero byte means
     * checked.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(title)
            writeString(description)
            writeString(subDescription)
            writeByte(if (checked) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    class ParcelCreator : Parcelable.Creator<DataItem> {
        override fun createFromParcel(parcel: Parcel): DataItem = DataItem(parcel)
        override fun newArray(size: Int): Array<DataItem?> = arrayOfNulls(size)
    }

    override fun toString(): String {
        return "DataItem(id=$id, title=$title, description=$description, subDescription=$subDescription, checked=$checked)"
    }

    /**
     * 计算对象的哈希码
     */
    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold over the same fields that equals compares, with
        // checked adding 1 or 0 at the end.
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + subDescription.hashCode()
        result = 31 * result + (if (checked) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataItem) return false

        return id == other.id &&
                title == other.title &&
                description == other.description &&
                subDescription == other.subDescription &&
                checked == other.checked
    }
}
