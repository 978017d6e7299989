/*
 * Wraps an array of News and passes translate, saveData and loadData on to each element. Records
 * are written back to back with no count. Loading rebuilds the array by reading records until the
 * stream is empty or sixty have been read.
 */
package net.cybelia.football.time.data;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsList implements IDataCache, Serializable, Translate {

	private static final long	serialVersionUID	= 1L;

	private News[]				data;

	public News[] getData() {
		return data;
	}

	public void setData(News[] data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "NewsList [data=" + Arrays.toString(data) + "]";
	}

	@Override
	public void translate(Context context) {
		if (data != null) {
			for (News n : data) {
				if (n != null) {
					n.translate(context);
				}
			}
		}
	}

	@Override
	public void saveData(DataOutputStream output) {
		// Null entries are skipped, so an array of 5 with one null saves 4 records and loads back
		// as 4.
		if (data != null) {
			for (News n : data) {
				if (n != null) {
					n.saveData(output);
				}
			}
		}
	}

	@Override
	public void loadData(DataInputStream inputS) {
		if (inputS != null) {
			try {
				List<News> dList = new ArrayList<>();
				// Reads at most 20 + 40 = 60 records; anything past that stays unread in the
				// stream.
				for (int i = 0; i < 20 + 40; i++) {
					if (inputS.available() > 0) {
						News n = new News();
						n.loadData(inputS);
						dList.add(n);
					}
				}
				data = new News[dList.size()];
				data = dList.toArray(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
