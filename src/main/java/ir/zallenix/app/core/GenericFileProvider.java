package ir.zallenix.app.core;

import android.support.v4.content.FileProvider;

/**
 * This FileProvider subclass adds no behaviour. Its own class name lets it be declared as a
 * separate provider.
 */
public class GenericFileProvider extends FileProvider {
}
