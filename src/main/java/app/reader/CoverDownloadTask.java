package app.reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Fetches the cover (args: cover URL, target directory), saves it there as a PNG named after the
 * book, records the saved path in coverPath, then starts the download step.
 */
class CoverDownloadTask extends AsyncTask<String, Void, Void> {
	final EpubBook owner;

	CoverDownloadTask(EpubBook owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Any failure is only logged. The download still starts, with coverPath left unchanged.
		try {
			Bitmap cover = EpubBook.loadCover(params[0]);
			if (cover != null) {
				File dir = new File(params[1]);
				if (!dir.exists())
					dir.mkdirs();
				// book.epub gives book.png. Because dot must be above 0, a name like .epub stays
				// whole.
				String name = new File(owner.epubPath).getName();
				int dot = name.lastIndexOf('.');
				if (dot > 0)
					name = name.substring(0, dot);
				File file = new File(dir, name + ".png");
				FileOutputStream out = new FileOutputStream(file);
				try {
					// The quality argument is ignored for PNG, which is lossless.
					cover.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				owner.coverPath = file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.startDownload();
		return null;
	}
}
