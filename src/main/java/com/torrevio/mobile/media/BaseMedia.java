/*
 * Gives media implementations identity by id alone: any two Media objects with the same id are
 * equal and hash alike, whatever their class, version or file. Availability means a non-blank file
 * path that exists on disk.
 */
package com.torrevio.mobile.media;

import com.torrevio.mobile.strict.Utils;

import java.io.File;

public abstract class BaseMedia implements Media {
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id hashes to 32 (31 + 1); otherwise the result is 31 + id.hashCode().
        result = prime * result + ((getId() == null) ? 1 : getId().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Media))
            return false;
        Media other = (Media) obj;
        if (getId() == null) {
            if (other.getId() != null)
                return false;
        }
        else if (!getId().equals(other.getId()))
            return false;
        return true;
    }
    
    @Override
    public boolean isAvailable() {
    	return !Utils.isBlank(getFile()) && new File(getFile()).exists();
    }
}
