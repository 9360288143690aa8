/*
 * Fetches line-based text from URLs whose responses carry a "jobresult" header and turns it into
 * line vectors, key/value vectors or property sets, next to string, file-path, number-formatting
 * and font helpers for applet components. Each URL reader opens a connection and reads the body
 * only when the header equals "ok" ignoring case. It takes every byte as one ISO8859_1 character,
 * and once an encoding is known it hands lines to ConvertEncodeData to rebuild them in that
 * charset. ConvertEncodeData writes the charset it actually used into the static fDefEnc, and
 * callers read it back with GetEnc right after each call so later lines follow any fallback.
 * Failure messages come from the static fMessage, which stays empty, and so yields the fallback
 * text, until setupMessageProperties has loaded a resource.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Component;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jp.co.cybelio.svfconfapplet.resource.ResourceBase;

//******************************************************************************
/**
 * Util用関数<BR>
 * Util functions for applet.<BR>
 *
 */
//******************************************************************************
public class AppletUtils {

	/**
	 * Symbols accepted by isAnKeyString besides letters and digits; the leading space and the
	 * underscore count as allowed too.
	 */
	public static final String	fANMark = " _!\"#$%&'()-~^+@[]{}";

  // プロパティファイル
  protected static final String DEFAULT_MESSAGE	= "message.properties";
  /**
   * Shared by every instance and by static getMessage; it starts as an empty set, so lookups
   * return the fallback text until setupMessageProperties replaces it.
   */
  protected static Properties   fMessage        = new Properties();

	/**
	 * メッセージプロパティ設定<BR>
	 */
	protected void setupMessageProperties(String lang_code) {
		String lang = lang_code;
    // The language code is appended with no separator, so "ja_JP" first looks up the resource
    // "message.propertiesja_JP" next to ResourceBase.
    String uri = DEFAULT_MESSAGE + lang;

    // Each pass tries one name and shortens the code on a miss: "ja_JP" tries
    // "message.propertiesja_JP", then "message.propertiesja", then "message.properties", and the
    // loop ends after that last try whether or not it loaded.
    while (true) {
      // リソース取得
      Properties prop = AppletUtils.encodedUrlToProperties(
          (new ResourceBase()).getClass().getResource(uri));

      // リソースチェック
      if (prop instanceof Properties || lang.equals("")) {
        fMessage = prop;
        break;
      }

      // 言語を切り詰め
      int p = lang.lastIndexOf("_");
      if (p >= 0) {
        // Only the part after the last underscore is dropped, so "zh_TW_x" becomes "zh_TW" before
        // "zh".
        lang = lang.substring(0, p);
        uri = DEFAULT_MESSAGE + lang;
      } else {
        lang = "";
        uri = DEFAULT_MESSAGE;
      }
    }

    // 取得できなかった場合は空のプロパティを適用
    if (false == (fMessage instanceof Properties)) {
      fMessage = new Properties();
    }
	}

  public static String getMessage(String key){
    // A missing key yields the literal "Resouce not found." rather than null, so callers can
    // concatenate the result directly.
    return fMessage.getProperty(key, "Resouce not found.");
  }


	/**
	 * 英数記号だけで構成されているかチェック
	 *
	 * @param str 文字列
	 * @return true 構成されている false 構成されていない
	 */
	public static boolean isAnKeyString(String str) {
		// An empty string passes, since the loop never runs; a null argument throws.
		boolean bRet	= true;

		int len = str.length();
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);

			// Character.isDigit accepts any Unicode decimal digit, such as full-width digits,
			// while letters are limited to ASCII below.
			if (Character.isDigit(c) == true) {
				continue;
			}

			if (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')) {
				continue;
			}

			// Appending "" turns the char into a one-character string for the lookup in fANMark.
			if (fANMark.indexOf(c + "") >= 0) {
				continue;
			}

			bRet	= false;
			break;
		}

		return bRet;
	}

	/**
	 * 空のStringかをチェック
	 *
	 * @param str 文字列
	 * @return true 空 false 空でない
	 */
	public static boolean isEmptyString(String str) {
		boolean bRet	= true;

		// Only null and "" count as empty; a string of spaces is not.
		if (str != null && (false == str.equals(""))) {
			bRet	= false;
		}

		return bRet;
	}

	/**
	 * Stringに変換
	 *
	 * @param str 文字列
	 * @return 文字列
	 */
	public static String toSafeString(String str) {
		String outString = str;
		// instanceof is false only for null here, so null becomes "" and any other string is
		// returned as is.
		if (false == (str instanceof String)) {
			outString = "";
		}
		return outString;
	}

	/**
	 * Integerに変換
	 *
	 * @param no 文字列
	 * @return 数値
	 */
	public static int stringToInt(String no) {
		// Unparsable input, including null, yields 0.
		return stringToInt(no, 0);
	}
	public static int stringToInt(String no, int def) {
		int dex = def;
		try {
			// null turns into "", which fails to parse, so null, " 1", "1.0" and "2147483648" all
			// return def.
			dex = Integer.parseInt(toSafeString(no));
		} catch (Exception e) {
		}
		return dex;
	}

	/**
	 * doubleに変換
	 *
	 * @param no 文字列
	 * @return 数値
	 */
	public static double stringToDouble(String no) {
		// Unparsable input, including null, yields 0.0.
		return stringToDouble(no, 0);
	}
	public static double stringToDouble(String no, double def) {
		double dex = def;
		try {
			// Double.parseDouble ignores surrounding whitespace, so " 1.5 " gives 1.5 here whereas
			// stringToInt(" 1 ") falls back to its default.
			dex = Double.parseDouble(toSafeString(no));
		} catch (Exception e) {
		}
		return dex;
	}

	/**
	 * URLからboolean取得
	 * @param url 開くURL
	 * @return boolean
	 */
	public static boolean urlToBoolean(String url) {
		// Reading the header makes the connection request the URL; the result is true only for a
		// "jobresult" header equal to "ok" in any case, and false when the header is missing,
		// differs or any exception occurs.
		boolean fResult = false;
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			String jobresult = uc.getHeaderField("jobresult");
			if (jobresult instanceof String) {
				if (jobresult.equalsIgnoreCase("ok")) {
					fResult = true;
				} else {
					fResult = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fResult;
	}

	/**
	 * URLからUrlVector取得
	 * @param url 開くURL
	 * @return UrlVector
	 */
	public static UrlVector urlToUrlVector(String url) {
		UrlVector out = new UrlVector();
		String jobresult = "ng";
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			// Response and URL are stored before the body is read, so they are available even when
			// the result is "ng".
			out.setResponse(uc);
			out.setUrl(url);
			jobresult = uc.getHeaderField("jobresult");
			if (jobresult instanceof String) {
				if (jobresult.equalsIgnoreCase("ok")) {
					// ISO8859_1 maps every byte to one char, which lets ConvertEncodeData get the
					// exact original bytes back later.
					BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream(), COM_ENCODING));
					String line = null;
					int cnt = 0;
					String enc = "";
					while ((line = br.readLine()) != null) {
						// The prefix test ignores case, the value is everything after the first
						// '=', and from this line on every line, including the encoding line
						// itself, is decoded and stored.
						if (line.toLowerCase().startsWith("encoding=") == true) {
							int p = line.indexOf("=");
							enc = line.substring(p + 1);
						}
						if (enc.equals("") == false) {
							line = ConvertEncodeData(line, enc);
							// ConvertEncodeData may fall back to another charset, so the charset
							// it reports becomes the one used for the following lines.
							enc = GetEnc();
							if (out.getEncoding() == "") {
								out.setEncoding(enc);
							}
						}
						out.addElement(line);
						cnt++;
					}
					br.close();
				}
			} else {
				// A missing header is recorded as "ng" instead of null, which keeps the
				// equalsIgnoreCase check below from failing.
				jobresult = "ng";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 途中で読めなかった内容は不完全なので ng とする
			jobresult = "ng";
		}
		// A present header is stored as received, for example "OK", so only the case-insensitive
		// check treats it as success.
		out.setJobResult(jobresult);
		// The message is printed when the header is missing, when it is not "ok", and when an
		// exception occurs; in the last case jobresult is "ng" too.
		if (!jobresult.equalsIgnoreCase("ok")) {
			System.err.println(url + getMessage("AppletUtils.1"));
		}
		return out;
	}

	/**
	 * URLからUrlVector取得
	 * @param url 開くURL
	 * @param iserr エラー出力有無
	 * @return UrlVector
	 */
	public static UrlVector urlToUrlVector(String url, boolean iserr) {
		// Same reading and decoding as the single-argument form; iserr only controls whether the
		// failure message is printed.
		UrlVector out = new UrlVector();
		String jobresult = "ng";
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			out.setResponse(uc);
			out.setUrl(url);
			jobresult = uc.getHeaderField("jobresult");
			if (jobresult instanceof String) {
				if (jobresult.equalsIgnoreCase("ok")) {
					BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream(), COM_ENCODING));
					String line = null;
					int cnt = 0;
          String enc = "";
					while ((line = br.readLine()) != null) {
            if (line.toLowerCase().startsWith("encoding=") == true) {
              int p = line.indexOf("=");
              enc = line.substring(p + 1);
            }
            if (enc.equals("") == false) {
              line = ConvertEncodeData(line, enc);
              enc = GetEnc();
              if (out.getEncoding() == "") {
                out.setEncoding(enc);
              }
            }
						out.addElement(line);
						cnt++;
					}
					br.close();
				}
			} else {
				jobresult = "ng";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 途中で読めなかった内容は不完全なので ng とする
			jobresult = "ng";
		}
		out.setJobResult(jobresult);
		// With iserr false, a failed read shows up only through the "ng" job result and any stack
		// trace.
		if (!jobresult.equalsIgnoreCase("ok") && iserr) {
			System.err.println(url + getMessage("AppletUtils.1"));
		}
		return out;
	}

	/**
	 * URLからSvfVector取得
	 * @param url 開くURL
	 * @return SvfVector
	 */
	public static SvfVector urlToSvfVector(String url) {
		// Starting with no encoding means regular keys before any encoding= line are decoded with
		// ManagerObject.DEFAULT_ENCODING.
		return urlToSvfVector(url, "");
	}

	/**
	 * URLからSvfVector取得
	 * @param url 開くURL
	 * @param enc エンコード
	 * @return SvfVector
	 */
	public static SvfVector urlToSvfVector(String url, String enc) {
		// Returns an SvfVector whose job result is "ng" when the header is missing or the read
		// fails, holding whatever entries were added before a failure.
		SvfVector out = new SvfVector();
		String jobresult = "ng";
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			out.setResponse(uc);
			out.setUrl(url);
			jobresult = uc.getHeaderField("jobresult");
			if (jobresult instanceof String) {
				if (jobresult.equalsIgnoreCase("ok")) {
					String source = "", uitable = "", pdl = "", description = "";
					BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream(), COM_ENCODING));
					String line = null;
					int cnt = 0;
					while ((line = br.readLine()) != null) {
						if (line.equals("") == false) {
							char c = line.charAt(0);
							// Empty lines, lines starting with ';' or '#', and lines without '='
							// are skipped; the split is at the first '=', so "a=b=c" gives key "a"
							// and value "b=c".
							if (c != ';' && c != '#') {
								int p = line.indexOf("=");
								if (p < 0) {
									continue;
								}
								String key = line.substring(0, p);
								String val = line.substring(p + 1);
								// The five reserved keys are matched ignoring case and stored
								// undecoded as header fields; a later occurrence replaces an
								// earlier one.
								if (key.equalsIgnoreCase("encoding")) {
									enc = val;
								} else if (key.equalsIgnoreCase("pdl")) {
									pdl = val;
								} else if (key.equalsIgnoreCase("source")) {
									source = val;
								} else if (key.equalsIgnoreCase("uitable")) {
									uitable = val;
								} else if (key.equalsIgnoreCase("description")) {
									description = val;
								} else {
									// Once defaulted, enc stays set, so a later encoding= line
									// still switches the charset for the keys after it.
									if (enc.equals("")) {
										enc = ManagerObject.DEFAULT_ENCODING;
									}
									key = ConvertEncodeData(key, enc);
									// The value is decoded with the charset the key actually used,
									// so a fallback such as SJIS to MS932 applies to both halves.
									enc = GetEnc();
									val = ConvertEncodeData(val, enc);
                                    // Entries keep file order and duplicate keys stay as separate
                                    // entries, unlike the property variants where the last line
                                    // wins.
                                    out.addElement(new KeyValue(key, val));
								}
							}
						}
						cnt++;
					}
					br.close();
					out.setSource(source);
					out.setUITableName(uitable);
					out.setDescription(description);
					// If the body has neither an encoding line nor a regular key, the encoding
					// stays as passed in, possibly "", unlike urlToSvfProperties, which then
					// reports the default.
					out.setEncoding(enc);
					out.setPDL(pdl);
				}
			} else {
				jobresult = "ng";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 途中で読めなかった内容は不完全なので ng とする
			jobresult = "ng";
		}
		out.setJobResult(jobresult);
		if (!jobresult.equalsIgnoreCase("ok")) {
			System.err.println(url + getMessage("AppletUtils.1"));
		}
		return out;
	}

	/**
	 * UrlVectorからSvfVector取得
	 * @param vect 開くVect
	 * @return SvfVector
	 */
	public static SvfVector urlVectorToSvfVector(UrlVector vect) {
		return urlVectorToSvfVector(vect, "");
	}

	/**
	 * UrlVectorからSvfVector取得
	 * @param vect 開くVect
	 * @param defEnc デフォルトエンコード
	 * @return SvfVector
	 */
	public static SvfVector urlVectorToSvfVector(UrlVector vect, String defEnc) {
		// Parses lines that were already read, without any decoding; enc is tracked only to report
		// it. vect must not be null.
		SvfVector out = new SvfVector();
		out.setUrl(vect.getUrl());
		out.setResponse(vect.getResponse());
		// The job result is copied, not checked, so an "ng" source still yields its parsed lines.
		out.setJobResult(vect.getJobResult());

		try {
			String source = "", pdl = "", uitable = "", description = "", enc = defEnc;
			for (int i = 0, l = vect.size(); i < l; i++) {
				String line = (String)vect.elementAt(i);
				// A null element ends parsing; everything after it is ignored.
				if (line == null) {
					break;
				}
				if (line.equals("") == false) {
					char c = line.charAt(0);
					if (c != ';' && c != '#') {
						int p = line.indexOf("=");
						if (p < 0) {
							continue;
						}
						String key = line.substring(0, p);
						String val = line.substring(p + 1);
						if (key.equalsIgnoreCase("encoding")) {
							enc = val;
						} else if (key.equalsIgnoreCase("pdl")) {
							pdl = val;
						} else if (key.equalsIgnoreCase("source")) {
							source = val;
						} else if (key.equalsIgnoreCase("uitable")) {
							uitable = val;
						} else if (key.equalsIgnoreCase("description")) {
							description = val;
						} else {
							if (enc.equals("")) {
								enc = ManagerObject.DEFAULT_ENCODING;
							}
                            out.addElement(new KeyValue(key, val));
						}
					}
				}
			}
			out.setSource(source);
			out.setUITableName(uitable);
			out.setDescription(description);
			out.setEncoding(enc);
			out.setPDL(pdl);
		} catch (Exception e) {
			// A non-String element throws on the cast, and then the header fields stay unset while
			// earlier entries remain.
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * URLからSvfProperties取得
	 * @param url 開くURL
	 * @return SvfProperties
	 */
	public static SvfProperties urlToSvfProperties(String url) {
		return urlToSvfProperties(url, "");
	}

	/**
	 * URLからSvfProperties取得
	 * @param url 開くURL
	 * @param enc エンコード
	 * @return SvfProperties
	 */
	public static SvfProperties urlToSvfProperties(String url, String enc) {
		// Unlike the SvfVector reader, entries go into a property set, so a repeated key keeps the
		// value of its last line.
		SvfProperties out = new SvfProperties();
		String jobresult = "ng";
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			out.setResponse(uc);
			out.setUrl(url);
			jobresult = uc.getHeaderField("jobresult");
			if (jobresult instanceof String) {
				if (jobresult.equalsIgnoreCase("ok")) {
					BufferedReader br = null;
					br = new BufferedReader(new InputStreamReader(uc.getInputStream(), COM_ENCODING));

					String line = null;
					int cnt = 0;
					String source = "", pdl = "", uitable = "", description = "";
					while ((line = br.readLine()) != null) {
						if (line.equals("") == false) {
							char c = line.charAt(0);
							if (c != ';' && c != '#') {
								int p = line.indexOf("=");
								if (p < 0) {
									continue;
								}
								String key = line.substring(0, p);
								String val = line.substring(p + 1);
								if (key.equalsIgnoreCase("encoding")) {
									enc = val;
								} else if (key.equalsIgnoreCase("pdl")) {
									pdl = val;
								} else if (key.equalsIgnoreCase("source")) {
									source = val;
								} else if (key.equalsIgnoreCase("uitable")) {
									uitable = val;
								} else if (key.equalsIgnoreCase("description")) {
									description = val;
								} else {
									// encoding= 行より前の設定値には既定のエンコードを使う
									if (isEmptyString(enc)) {
										enc = ManagerObject.DEFAULT_ENCODING;
									}
									key = ConvertEncodeData(key, enc);
									enc = GetEnc();
									val = ConvertEncodeData(val, enc);
									out.setProperty(key, val);
								}
							}
						}
						cnt++;
					}
					br.close();
					// With no keyed line at all, the default encoding is set here and only reported.
					if (enc.equals("")) {
						enc = ManagerObject.DEFAULT_ENCODING;
					}
					out.setSource(source);
					out.setUITableName(uitable);
					out.setDescription(description);
					out.setEncoding(enc);
					out.setPDL(pdl);
				}
			} else {
				jobresult = "ng";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 途中で読めなかった内容は不完全なので ng とする
			jobresult = "ng";
		}
		out.setJobResult(jobresult);
		if (!jobresult.equalsIgnoreCase("ok")) {
			System.err.println(url + getMessage("AppletUtils.1"));
		}
		return out;
	}

	/**
	 * URLからSvfProperties取得
	 * @param url 開くURL
	 * @param iserr エラー出力有無
	 * @return SvfProperties
	 */
	public static SvfProperties urlToSvfProperties(String url, boolean iserr) {
		// Unlike the overload taking enc, this one always starts with no encoding; keys before an
		// encoding= line are decoded with the default encoding.
		String enc = "";
		SvfProperties out = new SvfProperties();
		String jobresult = "ng";
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			out.setResponse(uc);
			out.setUrl(url);
			jobresult = uc.getHeaderField("jobresult");
			if (jobresult instanceof String) {
				if (jobresult.equalsIgnoreCase("ok")) {
					BufferedReader br = null;
					br = new BufferedReader(new InputStreamReader(uc.getInputStream(), COM_ENCODING));

					String line = null;
					int cnt = 0;
					String source = "", pdl = "", uitable = "", description = "";
					while ((line = br.readLine()) != null) {
						if (line.equals("") == false) {
							char c = line.charAt(0);
							if (c != ';' && c != '#') {
								int p = line.indexOf("=");
								if (p < 0) {
									continue;
								}
								String key = line.substring(0, p);
								String val = line.substring(p + 1);
								if (key.equalsIgnoreCase("encoding")) {
									// The charset known here also decides whether a later
									// description line is decoded: one before both any encoding=
									// line and any regular key stays raw, while one after a
									// regular key is decoded with the charset then current.
									enc = val;
								} else if (key.equalsIgnoreCase("pdl")) {
									pdl = val;
								} else if (key.equalsIgnoreCase("source")) {
									source = val;
								} else if (key.equalsIgnoreCase("uitable")) {
									uitable = val;
								} else if (key.equalsIgnoreCase("description")) {
									// 説明は表示・保存される文字列なので、設定値と同じく変換する
									description = isEmptyString(enc) ? val : ConvertEncodeData(val, enc);
								} else {
									// encoding= 行より前の設定値には既定のエンコードを使う
									if (isEmptyString(enc)) {
										enc = ManagerObject.DEFAULT_ENCODING;
									}
									key = ConvertEncodeData(key, enc);
									enc = GetEnc();
									val = ConvertEncodeData(val, enc);
									out.setProperty(key, val);
								}
							}
						}
						cnt++;
					}
					br.close();
					if (enc.equals("")) {
						enc = ManagerObject.DEFAULT_ENCODING;
					}
					out.setSource(source);
					out.setUITableName(uitable);
					out.setDescription(description);
					out.setEncoding(enc);
					out.setPDL(pdl);
				}
			} else {
				jobresult = "ng";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 途中で読めなかった内容は不完全なので ng とする
			jobresult = "ng";
		}
		out.setJobResult(jobresult);
		// With iserr false, failures stay silent apart from the stack trace.
		if (!jobresult.equalsIgnoreCase("ok") && iserr) {
			System.err.println(url + getMessage("AppletUtils.1"));
		}
		return out;
	}

	/**
	 * UrlVectorからSvfProperties取得
	 * @param vect 開くVect
	 * @return SvfProperties
	 */
	public static SvfProperties urlVectorToSvfProperties(UrlVector vect) {
		return urlVectorToSvfProperties(vect, "");
	}

	/**
	 * UrlVectorからSvfProperties取得
	 * @param vect 開くVect
	 * @param defEnc デフォルトエンコード
	 * @return SvfProperties
	 */
	public static SvfProperties urlVectorToSvfProperties(UrlVector vect, String defEnc) {
		// A null vect gives an empty result with no URL, response or job result.
		SvfProperties out = new SvfProperties();

		if (vect instanceof UrlVector) {
			out.setUrl(vect.getUrl());
			out.setResponse(vect.getResponse());
			out.setJobResult(vect.getJobResult());

			try {
				String source = "", pdl = "", uitable = "", description = "", enc = defEnc;
				for (int i = 0, l = vect.size(); i < l; i++) {
					String line = (String)vect.elementAt(i);
					if (line == null) {
						break;
					}
					if (line.equals("") == false) {
						char c = line.charAt(0);
						if (c != ';' && c != '#') {
							int p = line.indexOf("=");
							if (p < 0) {
								continue;
							}
							String key = line.substring(0, p);
							String val = line.substring(p + 1);
							if (key.equalsIgnoreCase("encoding")) {
								enc = val;
							} else if (key.equalsIgnoreCase("pdl")) {
								pdl = val;
							} else if (key.equalsIgnoreCase("source")) {
								source = val;
							} else if (key.equalsIgnoreCase("uitable")) {
								uitable = val;
							} else if (key.equalsIgnoreCase("description")) {
								description = val;
							} else {
								// Keys and values are stored undecoded here, unlike the URL
								// reader, which decodes each of them.
								out.setProperty(key, val);
							}
						}
					}
				}
				// This default is only reported through setEncoding; nothing in this method is
				// converted with it.
				if (enc.equals("")) {
					enc = ManagerObject.DEFAULT_ENCODING;
				}
				out.setSource(source);
				out.setUITableName(uitable);
				out.setDescription(description);
				out.setEncoding(enc);
				out.setPDL(pdl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return out;
	}

	/**
	 * URLからEncodedVector取得
	 * @param url 開くURL
	 * @return EncodedVector
	 */
	public static EncodedVector urlToEncodedVector(String url) {
		return urlToEncodedVector(url, "");
	}

	/**
	 * URLからEncodedVector取得
	 * @param url 開くURL
	 * @param enc エンコード
	 * @return EncodedVector
	 */
	public static EncodedVector urlToEncodedVector(String url, String enc) {
		// Keeps lines in file order without splitting them; lines without '=' are kept too, and
		// only empty lines and ';' or '#' lines are dropped.
		EncodedVector out = new EncodedVector();
		String jobresult = "ng";
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			out.setResponse(uc);
			out.setUrl(url);
			jobresult = uc.getHeaderField("jobresult");
			if (jobresult instanceof String) {
				if (jobresult.equalsIgnoreCase("ok")) {
					BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream(), COM_ENCODING));
					String line = null;
					int cnt = 0;
					while ((line = br.readLine()) != null) {
						if (line.equals("") == false) {
							char c = line.charAt(0);
							if (c != ';' && c != '#') {
								int p = line.indexOf("=");
								if (p >= 0) {
									String key = line.substring(0, p);
									String val = line.substring(p + 1);
									// An encoding line is consumed rather than stored, and lines
									// after it are decoded; the test looks at the text before the
									// first '=', so " encoding=x" with a leading space is kept as
									// data.
									if (key.equalsIgnoreCase("encoding")) {
										enc = val;
										continue;
									}
								}
								// With the default "" encoding, lines before the first encoding
								// line are stored as raw ISO8859_1 text.
								if (enc.equals("") == false) {
									line = ConvertEncodeData(line, enc);
									enc = GetEnc();
								}
								out.addElement(line);
							}
						}
						cnt++;
					}
					br.close();
					// Reports the charset used for the last decoded line, the last encoding value
					// when no later line was decoded, or else the initial value.
					out.setEncoding(enc);
				}
			} else {
				jobresult = "ng";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 途中で読めなかった内容は不完全なので ng とする
			jobresult = "ng";
		}
		out.setJobResult(jobresult);
		if (!jobresult.equalsIgnoreCase("ok")) {
			System.err.println(url + getMessage("AppletUtils.1"));
		}
		return out;
	}

	/**
	 * UrlVectorからEncodedVector取得
	 * @param vect 開くVect
	 * @return EncodedVector
	 */
	public static EncodedVector urlVectorToEncodedVector(UrlVector vect) {
		return urlVectorToEncodedVector(vect, "");
	}
	/**
	 * UrlVectorからEncodedVector取得
	 * @param vect 開くVect
	 * @param defEnc デフォルトエンコード
	 * @return EncodedVector
	 */
	public static EncodedVector urlVectorToEncodedVector(UrlVector vect, String defEnc) {
		// Same filtering as the URL reader, but nothing is decoded and nothing is caught: a null
		// vect or a non-String element throws to the caller.
		EncodedVector out = new EncodedVector();

		out.setUrl(vect.getUrl());
		out.setResponse(vect.getResponse());
		out.setJobResult(vect.getJobResult());

		for (int i = 0, l = vect.size(); i < l; i++) {
			String line = (String)vect.elementAt(i);
			if (line == null) {
				break;
			}
			if (line.equals("") == false) {
				char c = line.charAt(0);
				if (c != ';' && c != '#') {
					int p = line.indexOf("=");
					if (p >= 0) {
						String key = line.substring(0, p);
						String val = line.substring(p + 1);
						if (key.equalsIgnoreCase("encoding")) {
							// defEnc serves as the running encoding, so the last encoding line
							// wins.
							defEnc = val;
							continue;
						}
					}
					out.addElement(line);
				}
			}
		}
		out.setEncoding(defEnc);
		return out;
	}

	/**
	 * 配列に追加
	 * @param svf SvfVector
	 * @param vect UrlVector
	 */
	public static void svfVectorToUrlVector(SvfVector svf, UrlVector vect) {
		// Both arguments must be non-null or nothing happens; entries that are not KeyValue are
		// ignored.
		if (svf instanceof SvfVector && vect instanceof UrlVector) {
			for (int i = 0, l = svf.size(); i < l; i++) {
				Object entry = svf.elementAt(i);
				if (entry instanceof KeyValue) {
					KeyValue kv = (KeyValue)entry;
          String key = kv.getKey();
          String value = kv.getValue();
					
					boolean isSet = false;
					// The size is read again for each entry, so lines appended for earlier entries
					// are searched too: with vect ["a=1"] and entries a→2, b→3, b→4 the result is
					// ["a=2", "b=4"].
					for (int j = 0, k = vect.size(); j < k; j++) {
						String line = (String)vect.elementAt(j);
						if (line instanceof String) {
							// The prefix match is case-sensitive, unlike the readers, so entry "A"
							// does not replace line "a=1" and a second line is appended.
							if (line.startsWith(key + "=")) {
								vect.setElementAt(key + "=" + value, j);
								isSet = true;
								break;
							}
						}
					}
					if (!isSet) {
						vect.addElement(key + "=" + value);
					}
				}
			}
		}
	}

	/**
	 * 配列に追加
	 * @param properties プロパティ
	 * @param vect UrlVector
	 */
	public static void svfPropertiesToUrlVector(SvfProperties properties, UrlVector vect) {
		if (properties instanceof SvfProperties && vect instanceof UrlVector) {
			// Property keys come back in hash table order, so appended lines do not follow the
			// order in which the properties were set.
			Enumeration enumPro = properties.keys();
			while (enumPro.hasMoreElements()) {
				String key = (String)enumPro.nextElement();
				if (key instanceof String) {
					// Only the first line with the same "key=" prefix is replaced; later
					// duplicates in vect stay unchanged.
					String value = properties.getProperty(key, "");
					boolean isSet = false;
					for (int i = 0, l = vect.size(); i < l; i++) {
						String line = (String)vect.elementAt(i);
						if (line instanceof String) {
							if (line.startsWith(key + "=")) {
								vect.setElementAt(key + "=" + value, i);
								isSet = true;
								break;
							}
						}
					}
					if (!isSet) {
						vect.addElement(key + "=" + value);
					}
				}
			}
		}
	}

	/**
	 * ファイル名取得
	 *
	 * @param path パス
	 * @return ファイル名
	 */
	public static String extractFileName(String path) {
		// Drops the query first, then keeps what follows the last backslash and then the last
		// slash: "C:\dir/sub/a.xml?x=1" gives "a.xml". Null throws.
		String out = path;

		int fPos = out.indexOf("?");
		if (fPos >= 0) {
			// 引数部分は抜く
			out = out.substring(0, fPos);
		}

		int lPos = out.lastIndexOf("\\");
		if (lPos >= 0) {
			out = out.substring(lPos + 1);
		}

		lPos = out.lastIndexOf("/");
		if (lPos >= 0) {
			out = out.substring(lPos + 1);
		}
		return out;
	}

	/**
	 * 拡張子を除いたファイル名取得
	 * @param path パス
	 * @return ファイル名
	 */
	public static String extractFileNameWithoutExtension(String path) {
		// Only the last dot is removed: "/dir/a.b.xml?x" trims to "/dir/a.b.xml", takes "a.b.xml"
		// after the last slash and returns "a.b".
		String out = path;

		// The query string is removed first, as in extractFileName, so its '/' or '.' cannot
		// apply.
		int fPos = path.indexOf("?");
		if (fPos >= 0) {
			// 引数部分は抜く
			path = path.substring(0, fPos);
			int sPos = path.lastIndexOf("/");
			if (sPos >= 0) {
				fPos = sPos + 1;
			}
			String extp = path.substring(fPos);
			
			path = path.substring(0, fPos) + extp;
		}

		int lPos = path.lastIndexOf("\\");
		if (lPos != -1) {
			out = path.substring(lPos + 1);
		}

		lPos = path.lastIndexOf("/");
		if (lPos != -1) {
			out = path.substring(lPos + 1);
		}

		lPos = out.lastIndexOf(".");
		if (lPos >= 0) {
			out = out.substring(0, lPos);
		}

		return out;
	}

	/**
	 * ファイルパス取得
	 * @param path パス
	 * @return パス
	 */
	public static String extractFilePath(String path) {
		// The result keeps the trailing separator, and a backslash anywhere takes priority over
		// slashes: "C:\dir\a.xml" gives "C:\dir\", "/x/y.z" gives "/x/", and a bare name gives "".
		String out = "";

		int fPos = path.indexOf("?");
		if (fPos >= 0) {
			// 引数部分は抜く
			path = path.substring(0, fPos);
		}

		int lPos = path.lastIndexOf("\\");

		if (lPos != -1) {
			out = path.substring(0, lPos + 1);
		} else {
			lPos = path.lastIndexOf("/");
			if (lPos != -1) {
				out = path.substring(0, lPos + 1);
			}
		}

		return out;
	}

	/**
	 * 拡張子取得
	 *
	 * @param path パス
	 * @return 拡張子
	 */
	public static String extractFileExt(String path) {
		// The extension includes its dot and only the last dot counts: "a.tar.gz?v=1" gives ".gz";
		// no dot gives "".
		String out = "";

		String name = extractFileName(path);

		int lPos = name.lastIndexOf('.');
		if (lPos >= 0) {
			out = name.substring(lPos);
		}

		return out;
	}

	/**
	 * 文字列からVector取得
	 * @param str 文字列
	 * @param separate 区切り文字列
	 * @return Vector
	 */
	public static Vector stringToVector(String str, String separate) {
		Vector out = new Vector();

		// An empty input gives an empty vector, and a leading separator gives an empty first
		// token: ",a" gives ["", "a"].
		while (str.length() > 0) {
			String token = "";
			// The whole separator is skipped after a match. A trailing separator adds no empty
			// token, e.g. "a,b," gives [a, b]; a null separator throws.
			int pos = str.indexOf(separate);
			if (pos >= 0) {
				token = str.substring(0, pos);
				str = str.substring(pos + separate.length());
			} else {
				token = str;
				str = "";
			}
			out.addElement(token);
		}
		return out;
	}

	/**
	 * フォントサイズ指定付きで設定
	 *
	 * @param component コンポーネント
	 * @param size フォントサイズ
	 */
	public static void setSizedFont(Component component, int size) {
		setSizedFont(component, "", size);
	}
	/**
	 * フォントサイズ指定付きで設定
	 *
	 * @param component コンポーネント
	 * @param fontName フォント名
	 * @param size フォントサイズ
	 */
	public static void setSizedFont(Component component, String fontName, int size) {
		// An empty name means the component's current font name is checked; when
		// ManagerObject.chackBrowserFont accepts the name, the one saved in
		// ManagerObject.fBrowserFontSave is used instead.
		if (fontName.equals("")) {
			if (ManagerObject.chackBrowserFont(component.getFont().getFontName())) {
				fontName = ManagerObject.fBrowserFontSave;
			}
		} else {
			if (ManagerObject.chackBrowserFont(fontName)) {
				fontName = ManagerObject.fBrowserFontSave;
			}
		}
		component.setFont(createSizedFont(component, fontName, size));
	}

	/**
	 * ブラウザの言語に応じたフォントでサイズ指定付きで設定
	 *
	 * @param component コンポーネント
	 * @param size フォントサイズ
	 */
	public static void setSizedFontEnc(Component component, int size) {
		setSizedFontEnc(component, "", size);
	}

	/**
	 * ブラウザの言語に応じたフォントでサイズを6加算して設定
	 *
	 * @param component コンポーネント
	 * @param size フォントサイズ
	 */
	public static void setSizedFontEncSP(Component component, int size) {
		// The size is increased by 6 before use, so 12 becomes 18.
		setSizedFontEnc(component, "", size + 6);
	}

	/**
	 * ブラウザの言語に応じたフォントでサイズ指定付きで設定
	 *
	 * @param component コンポーネント
	 * @param fontName フォント名(ブラウザの言語から決定されるため未使用)
	 * @param size フォントサイズ
	 */
	public static void setSizedFontEnc(Component component, String fontName, int size) {
		// The font name comes from ManagerObject.getBrowserLanguage(component), so whatever that
		// returns is used as the family name.
		fontName = ManagerObject.getBrowserLanguage(component);
		component.setFont(createSizedFont(component, fontName, size));
	}

	/**
	 * フォントサイズ指定付きで作成
	 *
	 * @param component コンポーネント
	 * @param size フォントサイズ
	 * @return フォント
	 */
	public static Font createSizedFont(Component component, int size) {
		return createSizedFont(component, "", size);
	}

	/**
	 * フォントサイズ指定付きで作成
	 *
	 * @param component コンポーネント
	 * @param fontName フォント名
	 * @param size フォントサイズ
	 * @return フォント
	 */
	public static Font createSizedFont(Component component, String fontName, int size) {
		// Null or "" falls back to the component's current font name; the style is always PLAIN,
		// so bold or italic is dropped.
		if (isEmptyString(fontName) == true) {
			fontName = component.getFont().getFontName();
		}
		return new Font(fontName, Font.PLAIN, size);
	}

	/**
	 * フォントサイズ指定付きで作成
	 *
	 * @param font フォント
	 * @param size フォントサイズ
	 * @return フォント
	 */
	public static Font createSizedFont(Font font, int size) {
		return createSizedFont(font, "", size);
	}

	/**
	 * フォントサイズ指定付きで作成
	 *
	 * @param font フォント
	 * @param fontName フォント名
	 * @param size フォントサイズ
	 * @return フォント
	 */
	public static Font createSizedFont(Font font, String fontName, int size) {
		// Same fallback as the component form, taking the name from the given font.
		if (isEmptyString(fontName)) {
			fontName = font.getFontName();
		}
		return new Font(fontName, Font.PLAIN, size);
	}

	/**
	 * 文字列の出てくるインデックスを取得
	 *
	 * @param ary 検索対象のベクター
	 * @param forStr 探す文字列
	 * @return インデックス
	 */
	public static int getIndexFromStringVector(Vector ary, String forStr) {
		// Matching ignores case and the first hit wins; no match also returns 0, so a result of 0
		// does not by itself mean the string is at index 0. Null elements throw.
		int idx = 0;
		for (int i = 0, l = ary.size(); i < l; i++) {
			String str = (String)ary.elementAt(i);
			if (str.equalsIgnoreCase(forStr)) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * ベクターからキーに対する値取得
	 *
	 * @param vec ベクター
	 * @param key キー
	 * @return 値
	 */
	public static String getSvfVectorItem(SvfVector vec, String key) {
		// The first entry whose key matches ignoring case wins, and no match gives ""; entries
		// that are not KeyValue are skipped.
		String out = "";
		for (int i = 0, l = vec.size(); i < l; i++) {
			Object obj = vec.elementAt(i);
			if (obj instanceof KeyValue) {
				KeyValue kv = (KeyValue)obj;
				if (kv.getKey().equalsIgnoreCase(key)) {
					out = kv.getValue();
					break;
				}
			}
		}
		return out;
	}

	/**
	 * ベクター要素を変更
	 *
	 * @param vec ベクター
	 * @param key キー
	 * @param val 設定値
	 */
	public static void updateSvfVectorItem(SvfVector vec, String key, String val) {
		// Only the first matching entry changes; when no key matches, nothing is added.
		for (int i = 0, l = vec.size(); i < l; i++) {
			Object obj = vec.elementAt(i);
			if (obj instanceof KeyValue) {
				KeyValue kv = (KeyValue)obj;
				if (kv.getKey().equalsIgnoreCase(key)) {
					kv.setValue(val);
					break;
				}
			}
		}
	}

	/**
	 * ファイル名作成
	 * @param dir ディレクトリ
	 * @param fileName ファイル名
	 * @return ファイル名
	 */
	public static String createFileName(String dir, String fileName) {
		// Both separator kinds are first unified to '/' so that a single replace turns them into
		// ManagerObject.fFileSeparatorChar; the separator is added only when the directory does
		// not already end with it, which avoids a doubled separator.
		String out = dir.replace('\\', '/');
		out = out.replace('/', ManagerObject.fFileSeparatorChar);
		if (out.endsWith(ManagerObject.fFileSeparator) == false) {
			out += ManagerObject.fFileSeparator;
		}
		out += fileName;
		return out;
	}

	/**
	 * 浮動小数点数のフォーマット
	 * @param dbl 浮動小数点
	 * @param cnt 桁数
	 * @return 結果
	 */
	public static String formatDouble(double dbl, int cnt) {
		String tmp = Double.toString(dbl);
		// Digits are cut off, not rounded: formatDouble(3.14159, 2) gives "3.14" and (2.5, 3)
		// gives "2.500". Exponent output such as "1.0E-4" is first written out as "0.00010".
		if (tmp.indexOf("E") >= 0) {
			tmp = new java.math.BigDecimal(tmp).toPlainString();
			if (tmp.indexOf(".") < 0) {
				tmp += ".0";
			}
		}
		int ipos = tmp.indexOf(".");
		String intPart = "0";
		String floatPart = charsToString('0', cnt);
		// Everything before the dot is kept as the integer part, sign included: formatDouble(-0.5,
		// 2) gives "-0.50".
		if (ipos > 0) {
			intPart = tmp.substring(0, ipos);
		}

		// With no dot, as for "NaN" or "Infinity", the result is "0." plus cnt zeros; with cnt 0 a
		// normal number ends in a bare dot, so (3.7, 0) gives "3.".
		if (ipos >= 0) {
			String base = tmp.substring(ipos + 1);
			ipos = base.indexOf(".");
			if (ipos >= 0) {
				base = base.substring(0, ipos);
			}
			ipos = base.length();
			// Padding with cnt zeros guarantees enough digits for the cut below.
			if (ipos < cnt) {
				base = base + charsToString('0', cnt);
			}
			floatPart = base.substring(0, cnt);
		}

		return intPart + "." + floatPart;
	}

	/**
	 * 文字配列
	 * @param c 文字
	 * @param cnt 数
	 * @return 結果
	 */
	public static String charsToString(char c, int cnt) {
		// A count of zero or less gives "".
		String out = "";
		for (int i = 0; i < cnt; i++) {
			out += c;
		}
		return out;
	}

	/**
	 * 指定エンコードのプロパティを取得
	 *
	 * @param url パス
	 * @return プロパティ
	 */
	public static Properties encodedUrlToProperties(URL url) {
		// Returns null, not an empty set, when the URL is null, cannot be opened or fails to read;
		// setupMessageProperties relies on that null to try the next resource name.
		Properties tmpProp = null;
		try{
			tmpProp = new Properties();

			//リソースファイルを読み込み、encoding行の指定があればそのエンコードに変換する
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), COM_ENCODING));
			String line = null;
			String enc = "";
			while ((line = br.readLine()) != null) {
				// Lines are not trimmed, so an indented '#' line is read as data when it contains
				// '='.
				if (line.startsWith("#") || line.startsWith(";")) {
					continue;
				}
				int eqp = line.indexOf("=");
				if (eqp < 0) {
					continue;
				}

				// Here the prefix is case-sensitive, unlike the URL readers, so "ENCODING=x" is
				// stored as a property rather than switching the charset.
				if (line.startsWith("encoding=")) {
					enc = line.substring(eqp + 1);
					continue;
				}
				// Whole lines are decoded, key and value together, from the encoding line onward;
				// earlier lines stay as raw ISO8859_1 text.
				if (enc.equals("") == false) {
					line = ConvertEncodeData(line, enc);
					enc = GetEnc();

					// The '=' position is found again because decoding can change character
					// offsets.
					eqp = line.indexOf("=");
					if (eqp < 0) {
						continue;
					}
				}

				String name = line.substring(0, eqp);
				String value = line.substring(eqp + 1);
				tmpProp.setProperty(name, value);
			}
			br.close();

		} catch(Exception ex) {
			tmpProp = null;
		}
		return tmpProp;
	}


	/**
	 * 指定エンコードの生データを変換<BR>
	 *
	 */
	public static String ConvertEncodeData(String data, String enc) {
		// 変換後の生データ格納先
		String sData = "";

		// getBytes with ISO8859_1 undoes the byte-per-char reading done by the callers, and new
		// String then decodes those same bytes with enc.
		try {
			// 入力側エンコードと元データよりByte配列を作成
			byte[] bData = data.getBytes(COM_ENCODING);

			// 取得したByte配列を指定のエンコードで新規文字列を作成
			// エンコードが無効の場合、UnsupportedEncodingExceptionの例外が発生する
			sData = new String(bData, enc);
			// Recorded only after a successful decode, so GetEnc reports the charset that produced
			// sData; after a retry the nested call records the retry name, such as "MS932" for a
			// failing "SJIS".
			SetEnc(enc);

		} catch(SecurityException se) {
			// SJIS and GB2312 are retried once as MS932 and MS936; if that name also fails the
			// nested call keeps the undecoded text.
			if (enc.equalsIgnoreCase("SJIS")) {
				sData = ConvertEncodeData(data, "MS932");
			} else 	if (enc.equalsIgnoreCase("GB2312")) {
				sData = ConvertEncodeData(data, "MS936");
			} else {
				// Any other failing charset keeps the undecoded text, and the connection
				// encoding is recorded as the one used.
				sData = data;
				SetEnc(COM_ENCODING);
			}
		} catch(Exception se) {
			// Same name mapping as the branch above, also ignoring case; this branch handles an
			// unknown charset name and any other failure.
			if (enc.equalsIgnoreCase("GB2312")) {
				sData = ConvertEncodeData(data, "MS936");
			} else 	if (enc.equalsIgnoreCase("SJIS")) {
				sData = ConvertEncodeData(data, "MS932");
			} else {
				sData = data;
				SetEnc(COM_ENCODING);
			}
		}
		return sData;
	}


	/**
	 * 接続エンコード<BR>
	 *
	 */
	public static final String COM_ENCODING	= "ISO8859_1";


	/**
	 * デフォルトのエンコード<BR>
	 *
	 */
	public static String fDefEnc = COM_ENCODING;


	/**
	 * 接続エンコード指定<BR>
	 *
	 */
	public static void SetEnc(String enc) {
		// The value lives in static fDefEnc, shared by every caller and overwritten by each
		// ConvertEncodeData call; callers read it back with GetEnc right after converting.
		fDefEnc = enc;
	}

	/**
	 * 接続エンコード取得<BR>
	 *
	 */
	public static String GetEnc() {
		// Before any conversion this returns COM_ENCODING, the initial value of fDefEnc.
		return fDefEnc;
	}
}
//--- end of AppletUtils.java -------------------------------------------------
