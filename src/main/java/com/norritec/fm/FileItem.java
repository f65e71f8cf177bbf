/*
 * Describes one file or directory entry for a listing and supplies size and date text plus sort
 * orders. setFile or setDirectory fills the public fields and sets the directory flag that every
 * comparator checks first. Each comparator places directories before files in both ascending and
 * descending order, and only then compares name, modification time, size or extension within the
 * same group.
 */
package com.norritec.fm;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.Locale;

public class FileItem {
    public String name;
    public long modifiedTime;
    public long size;
    public String sizeText;
    public boolean isDirectory;
    public long itemCount;

    public String getDateString() {
        // DateFormat.format accepts a Number as milliseconds since the epoch, so the long is boxed
        // and formatted in the default locale's date and time style.
        return DateFormat.getDateTimeInstance().format(modifiedTime);
    }

    /**
     * Picks the largest binary unit the size reaches, in steps of 1024: 1536 gives "1.5 kB",
     * 5242880 gives "5.0 MB", and 1023 stays "1023 B". The default locale decides the decimal
     * separator.
     */
    public String getSizeString(){
        if (size>=1024L*1024*1024){         //GB
            return String.format(Locale.getDefault(), "%.1f GB",size/(1024*1024*1024.0));
        } else if (size>=1024L*1024) {      //MB
            return String.format(Locale.getDefault(), "%.1f MB",size/(1024*1024.0));
        } else if (size>=1024L) {            //kB
            return String.format(Locale.getDefault(), "%.1f kB",size/(1024.0));
        } else {                            //B
            return String.format(Locale.getDefault(), "%d B",size);
        }
    }

    public void setFile(String name, long modTime, long size) {
        this.name = name;
        modifiedTime = modTime;
        this.size = size;
        // sizeText is always in kB whatever the size, so 500 bytes becomes "0.5 kB", while
        // getSizeString would give "500 B".
        this.sizeText = String.format(Locale.getDefault(), "%.1f kB", size / 1024.0);
        isDirectory = false;
    }

    public void setDirectory(String name, long modTime ,long count) {
        this.name = name;
        modifiedTime = modTime;
        // Directories carry no size, so sizeText is empty and size compares as 0.
        this.size = 0;
        this.sizeText = "";
        this.itemCount = count;
        isDirectory = true;
    }

    static public class NameAscComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            // Directories come first; within the same group, names compare ignoring case.
            if (o1.isDirectory == o2.isDirectory) {
                return o1.name.compareToIgnoreCase(o2.name);
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }

    static public class NameDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            if (o1.isDirectory == o2.isDirectory) {
                // Only the name order is negated; the directory-first rule is not reversed.
                return -o1.name.compareToIgnoreCase(o2.name);
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }

    static public class DateAscComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            if (o1.isDirectory == o2.isDirectory) {
                // Compares with > and == instead of subtracting, so large time differences cannot
                // overflow an int result.
                if (o1.modifiedTime > o2.modifiedTime) return 1;
                else if (o1.modifiedTime == o2.modifiedTime) return 0;
                else return -1;
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }

    static public class DateDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            if (o1.isDirectory == o2.isDirectory) {
                if (o1.modifiedTime > o2.modifiedTime) return -1;
                else if (o1.modifiedTime == o2.modifiedTime) return 0;
                else return 1;
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }

    static public class SizeAscComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            if (o1.isDirectory == o2.isDirectory) {
                if (o1.size > o2.size) return 1;
                else if (o1.size == o2.size) return 0;
                else return -1;
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }

    static public class SizeDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            if (o1.isDirectory == o2.isDirectory) {
                if (o1.size > o2.size) return -1;
                else if (o1.size == o2.size) return 0;
                else return 1;
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }

    static public class ExtensionAscComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            if (o1.isDirectory == o2.isDirectory) {
                // lastIndexOf returns -1 when there is no dot, so the whole name becomes the
                // extension: "a.tar.gz" gives "gz", "README" gives "README", and ".bashrc" gives
                // "bashrc".
                String ext1 = o1.name.substring(o1.name.lastIndexOf(".") + 1);
                String ext2 = o2.name.substring(o2.name.lastIndexOf(".") + 1);
                return ext1.compareToIgnoreCase(ext2);
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }

    static public class ExtensionDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            if (o1.isDirectory == o2.isDirectory) {
                String ext1 = o1.name.substring(o1.name.lastIndexOf(".") + 1);
                String ext2 = o2.name.substring(o2.name.lastIndexOf(".") + 1);
                // Descending by extension, but directories still sort before files.
                return -ext1.compareToIgnoreCase(ext2);
            } else {
                if (o1.isDirectory) return -1;
                else return 1;
            }
        }
    }
}
