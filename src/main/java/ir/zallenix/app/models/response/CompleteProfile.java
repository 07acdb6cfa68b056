package ir.zallenix.app.models.response;

import ir.zallenix.app.models.zallenix.BaseModel;

/**
 * Answer of user/info/g, which completes a new user's profile; only the state is read.
 */
public class CompleteProfile extends BaseModel {
}
