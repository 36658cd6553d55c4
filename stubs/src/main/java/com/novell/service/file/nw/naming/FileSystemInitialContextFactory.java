/*
 * Stands in for the Novell client SDK's JNDI factory of a server's file system (PROVIDER_URL: the
 * server). Its volumes are the folders under the volume folder (setting server.volumes, default
 * "volumes"); a volume's "Volume Information" gives its directory name (SERVER_VOL, in the server's
 * container) and the free space of the disk the folder is on. With SERVER/VOL/path as PROVIDER_URL, lookup
 * gives that file; destroySubcontext deletes a file below it.
 */
package com.novell.service.file.nw.naming;

import com.novell.service.file.nw.VolumeInformation;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.spi.InitialContextFactory;

public class FileSystemInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) throws NamingException {
        return new FileSystem((String) env.get(Context.PROVIDER_URL));
    }

    static class FileSystem extends InitialDirContext {
        private String server;
        private File volumes = new File(System.getProperty("server.volumes", "volumes"));

        FileSystem(String server) throws NamingException {
            super(true);
            this.server = server;
        }

        /**
         * name is ignored in this stub, which always lists the volumes, while a JNDI list lists
         * the named context.
         */
        public NamingEnumeration list(String name) throws NamingException {
            final Hashtable pairs = new Hashtable();
            File[] folders = volumes.listFiles();
            for (int i = 0; folders != null && i < folders.length; i++)
                if (folders[i].isDirectory())
                    pairs.put(folders[i].getName(), new NameClassPair(folders[i].getName(), File.class.getName()));
            final java.util.Enumeration e = pairs.elements();
            return new NamingEnumeration() {
                public boolean hasMore() { return e.hasMoreElements(); }
                public Object next() { return e.nextElement(); }
                public boolean hasMoreElements() { return e.hasMoreElements(); }
                public Object nextElement() { return e.nextElement(); }
                public void close() { }
            };
        }

        /**
         * ids are ignored in this stub, while JNDI returns only the attributes named in ids.
         */
        public Attributes getAttributes(String name, String[] ids) throws NamingException {
            File volume = new File(volumes, name);
            if (!volume.isDirectory())
                throw new NameNotFoundException(name);
            BasicAttributes attrs = new BasicAttributes();
            attrs.put("Volume Information", new VolumeInformation(server + "_" + name, 512, 8, volume.getUsableSpace() / 4096));
            return attrs;
        }

        /** A file or directory: the provider URL SERVER/VOL/path (and name below it). */
        public Object lookup(String name) throws NamingException {
            String[] parts = server.split("/", 3);
            if (parts.length < 2)
                throw new NameNotFoundException(server + "/" + name);
            String path = (parts.length > 2 ? parts[2] : "") + (name.length() > 0 ? "/" + name : "");
            if (!new File(new File(volumes, parts[1]), path).exists())
                throw new NameNotFoundException(server + "/" + name);
            return new com.novell.service.file.nw.NetwareFile(null, parts[1], path);
        }

        /** Deletes the file name below the provider URL's directory (one not there: nothing to do). */
        public void destroySubcontext(String name) throws NamingException {
            String[] parts = server.split("/", 3);
            if (parts.length < 2)
                throw new NameNotFoundException(server + "/" + name);
            new File(new File(new File(volumes, parts[1]), parts.length > 2 ? parts[2] : ""), name).delete();
        }
    }
}
