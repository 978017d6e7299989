/*
 * Holds one news item in three forms: a LitePal row through DataSupport, Java serialization, and a
 * compact binary record through saveData and loadData. The binary record is positional, with no
 * tags or version. So saveData and loadData must list the ten fields in the same order and types,
 * and adding a field means changing both and making any stored cache unreadable. translate
 * rewrites only the title and description, in place.
 */
package net.cybelia.football.time.data;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import net.cybelia.football.time.util.TranslateUtils;

import org.litepal.crud.DataSupport;

public class News extends DataSupport implements IDataCache, Serializable, Translate {

	private static final long	serialVersionUID	= 1L;
	private long				id;
	private String				title;
	private String				description;
	private long				user_id;
	private String				type;
	private String				display_time;
	private String				thumb;
	private int					comments_total;
	private String				web_url;
	private String				official_account;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplay_time() {
		return display_time;
	}

	public void setDisplay_time(String display_time) {
		this.display_time = display_time;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getComments_total() {
		return comments_total;
	}

	public void setComments_total(int comments_total) {
		this.comments_total = comments_total;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getOfficial_account() {
		return official_account;
	}

	public void setOfficial_account(String official_account) {
		this.official_account = official_account;
	}

	@Override
	public String toString() {
		return "News [id=" + id + ", title=" + title + ", description=" + description + ", user_id=" + user_id + ", type=" + type + ", display_time="
				+ display_time + ", thumb=" + thumb + ", comments_total=" + comments_total + ", web_url=" + web_url + ", official_account=" + official_account
				+ "]";
	}

	@Override
	public void translate(Context context) {
		// Only these two fields are translated, and the strings are replaced in place, so calling
		// translate twice feeds already translated text back in.
		title = TranslateUtils.translate(context, title);
		description = TranslateUtils.translate(context, description);
	}

	/**
	 * Writes a long, two strings, a long, three strings, an int and two strings. With every string
	 * empty the record is 8+2+2+8+2+2+2+4+2+2 = 34 bytes, since writeUTF spends two length bytes
	 * even on an empty string.
	 */
	@Override
	public void saveData(DataOutputStream output) {
		if (output != null) {
			try {
				output.writeLong(id);
				writeUTF(output, title);
				writeUTF(output, description);
				output.writeLong(user_id);
				writeUTF(output, type);
				writeUTF(output, display_time);
				writeUTF(output, thumb);
				output.writeInt(comments_total);
				writeUTF(output, web_url);
				writeUTF(output, official_account);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadData(DataInputStream inputS) {
		try {
			// available() > 0 only shows that some bytes remain. A truncated record still throws
			// EOFException partway, leaving earlier fields overwritten and later ones unchanged.
			if (inputS != null && inputS.available() > 0) {
				id = inputS.readLong();
				title = inputS.readUTF();
				description = inputS.readUTF();
				user_id = inputS.readLong();
				type = inputS.readUTF();
				display_time = inputS.readUTF();
				thumb = inputS.readUTF();
				comments_total = inputS.readInt();
				web_url = inputS.readUTF();
				official_account = inputS.readUTF();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null is written as an empty string, so after a save and load round trip a null field comes
	 * back as "" rather than null.
	 */
	private void writeUTF(DataOutputStream out, String v) throws IOException {
		if (v != null) {
			out.writeUTF(v);
		} else {
			out.writeUTF("");
		}
	}

}
