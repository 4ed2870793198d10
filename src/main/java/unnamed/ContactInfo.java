package unnamed;

import android.graphics.Bitmap;

/** A contact's display name and photo, as CallHelper.getContactInfo finds them. */
public class ContactInfo {
    private final String name;
    private final Bitmap photo;

    public ContactInfo(String name, Bitmap photo) {
        this.name = name;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public Bitmap getPhoto() {
        return photo;
    }
}
