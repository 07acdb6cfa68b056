package ir.zallenix.app.models.zallenix;

/**
 * Gson shape of a creation date object; the same date object as UpdatedAt.
 */
public class CreatedAt extends UpdatedAt {
}
