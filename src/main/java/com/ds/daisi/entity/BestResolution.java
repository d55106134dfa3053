/*
 * A width-height pair that travels as a Parcelable, written and read as two ints with X first.
 */
package com.ds.daisi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BestResolution implements Parcelable
{
    private int X;

    private int Y;

    public BestResolution()
    {
        super();
    }

    public BestResolution(int x, int y)
    {
        super();
        this.X = x;
        this.Y = y;
    }

    public int getX()
    {
        return X;
    }

    public void setX(int x)
    {
        X = x;
    }

    public int getY()
    {
        return Y;
    }

    public void setY(int y)
    {
        Y = y;
    }

    public static final Creator<BestResolution> CREATOR = new Creator<BestResolution>()
    {

        @Override
        public BestResolution[] newArray(int size)
        {
            return new BestResolution[size];
        }

        @Override
        public BestResolution createFromParcel(Parcel source)
        {

            // Java evaluates arguments left to right, so the first int read becomes X and the
            // second Y, matching the order in writeToParcel.
            return new BestResolution(source.readInt(), source.readInt());
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.X);
        dest.writeInt(this.Y);
    }

    @Override
    public String toString()
    {
        // Formats as width, the letter X, then height, so 1280 and 720 give "1280X720".
        return this.X + "X" + this.Y;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
