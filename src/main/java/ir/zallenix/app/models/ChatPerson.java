/*
 * Wraps a PersonJSON as a ChatKit user and tolerates a null person, since ChatMessage passes its
 * creator in without a check.
 */
package ir.zallenix.app.models;

import com.stfalcon.chatkit.commons.models.IUser;

import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class ChatPerson  implements IUser  {
    PersonJSON _data;

    public ChatPerson(PersonJSON _data) {
        this._data = _data;
    }

    @Override
    public String getId() {
        // With no person, the id and avatar are null and the name is empty.
        return _data!=null?this._data.getId().toString():null;
    }

    @Override
    public String getName() {
        return _data!=null?_data.getFullName():"";
    }

    @Override
    public String getAvatar() {
        return _data!=null?_data.getPhoto():null;
    }
}
