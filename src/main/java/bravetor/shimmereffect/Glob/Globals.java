package bravetor.shimmereffect.Glob;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide values: the folder the edited images are saved in and the list of saved image paths.
 */
public class Globals {
    public static String Edit_Folder_name = "Shimmer Effect";
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    /**
     * Adds the absolute path of every .jpeg, .jpg or .png file in dir to IMAGEALLARY. A missing or
     * unreadable folder adds nothing.
     */
    public static void listAllImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png")) {
                IMAGEALLARY.add(file.getAbsolutePath());
            }
        }
    }
}
