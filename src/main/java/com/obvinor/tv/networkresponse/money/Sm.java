/*
 * Holds one record that Gson reads from JSON, with each field bound to the key in its
 * SerializedName annotation, and lets Android pass that record between components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order and with
 * the same types, because a Parcel carries values by position, not by name.
 */
package com.obvinor.tv.networkresponse.money;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sm implements Parcelable {

    /**
     * Expose marks the field for a Gson configured to include only exposed fields; a default Gson
     * ignores the annotation.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("syntax2")
    private String syntax2;
    @Expose
    @SerializedName("syntax1")
    private String syntax1;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("syntax3")
    private String syntax3;
    @Expose
    @SerializedName("money")
    private int money;
    @Expose
    @SerializedName("virtualAmt")
    private int virtualAmt;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field needs
     * matching read and write calls at the same position in both methods.
     */
    protected Sm(Parcel in) {
        id = in.readInt();
        syntax2 = in.readString();
        syntax1 = in.readString();
        name = in.readString();
        syntax3 = in.readString();
        money = in.readInt();
        virtualAmt = in.readInt();
    }

    /**
     * Android finds this static field by its name to rebuild Sm objects and arrays from a Parcel.
     */
    public static final Creator<Sm> CREATOR = new Creator<Sm>() {
        @Override
        public Sm createFromParcel(Parcel in) {
            return new Sm(in);
        }

        @Override
        public Sm[] newArray(int size) {
            return new Sm[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSyntax2() {
        return syntax2;
    }

    public void setSyntax2(String syntax2) {
        this.syntax2 = syntax2;
    }

    public String getSyntax1() {
        return syntax1;
    }

    public void setSyntax1(String syntax1) {
        this.syntax1 = syntax1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSyntax3() {
        return syntax3;
    }

    public void setSyntax3(String syntax3) {
        this.syntax3 = syntax3;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getVirtualAmt() {
        return virtualAmt;
    }

    public void setVirtualAmt(int virtualAmt) {
        this.virtualAmt = virtualAmt;
    }

    /**
     * Zero means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(syntax2);
        dest.writeString(syntax1);
        dest.writeString(name);
        dest.writeString(syntax3);
        dest.writeInt(money);
        dest.writeInt(virtualAmt);
    }
}
