/*
 * Scans a download directory for ".src" archives, deletes stray entries and decides which archives
 * still need unpacking. getNewZipList walks the source directory and, for each archive, calls
 * checkSd_Flash_DataSub first against a primary data directory and then, when a second target path
 * is given, against that one. Archives whose final result is 1 or 2 are returned with their name,
 * version and path fields filled in. checkSd_Flash_DataSub both answers that question and changes
 * the filesystem, deleting outdated or short-named subdirectories. deleteZipSrc removes the
 * archives of one book, matched by its original name, with file names parsed through
 * getZipFIleUtil.
 */
package com.lorleno.selvenix.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckNewZipHelper
{
	public static final String TAG = "CheckNewZipHelper";
	
	/**
	 * 删除目录下属于指定书的 “.src” 文件，并清理其他非 .src 文件
	 * @param cont
	 *            Context
	 * @param ebookZipSrcfdPath
	 *            .src 文件所在目录
	 * @param targetEbookName
	 *            进行删除的目标
	 * 
	 */
	public static void deleteZipSrc(Context cont, String ebookZipSrcfdPath,
			String targetEbookName)
	{
		File dir_data = new File(ebookZipSrcfdPath);
		if (dir_data.exists())
		{
			File[] files = dir_data.listFiles();
			for (File fOrd : files)
			{
				ebookZipItem unzipitem = new ebookZipItem();
				LgcLog.i(TAG, " --yesyes----------------------"
						+ fOrd.getName() + targetEbookName);

				// An entry counts as stray if it is a directory, has a name of at most two
				// characters, or lacks ".src". A stray entry is deleted only when its name is
				// longer than three characters, and is skipped either way. For example, "abc" is
				// kept, "abcd" is deleted and "a.src" goes on to be processed.
				if (fOrd.isDirectory() || fOrd.getName().length() <= 2
						|| !fOrd.getName().contains(".src"))
				{
					if (fOrd.getName().length() > 3)
					{
						UrlUtil.DeleteFile(fOrd);
					}
					continue;
				}
				else
				{
					// The book name is resolved in two steps: the archive file name is first
					// turned into its unpacked name, and the original book name is then read from
					// that. An empty result means the name could not be parsed, and the file is
					// left alone.
					String unZipfdName = getZipFIleUtil.GetunzipFileName(
							ebookZipSrcfdPath, fOrd.getName());
					String ebookName = getZipFIleUtil.GetebookOriName(unZipfdName); //读取书名
					if (ebookName.equals(""))
					{
						continue;
					}
					else
					{

						// Only an exact, case-sensitive match on the original name is deleted;
						// other valid archives are untouched.
						if (ebookName.equals(targetEbookName))
						{
							UrlUtil.DeleteFile(fOrd);
							LgcLog.i(TAG, " --yesyes-----delete-----------------"
									+ fOrd.getName() + targetEbookName);
						}
					}

				}

			}
		}
	}
	public static List<ebookZipItem> getNewZipList(Context cont,
			String ebookZipSrcfdPath, String ebookZipTofdPath,
			String flashsubName)
	{
		// Becomes true only for a non-null, non-empty secondary path; otherwise only flashsubName
		// is checked.
		boolean sd_sub_avilible = false;
		List<ebookZipItem> myebookziplist = new ArrayList<ebookZipItem>();
		try
		{
			if (ebookZipTofdPath != null && !ebookZipTofdPath.equals(""))
				sd_sub_avilible = true;
			File dir_data = new File(ebookZipSrcfdPath);
			if (dir_data.exists())
			{
				// Guards against listFiles returning null, which happens when the path is not a
				// directory or cannot be read.
				if (dir_data.listFiles() != null)
				{
					File[] files = dir_data.listFiles();
					for (File fOrd : files)
					{
						ebookZipItem unzipitem = new ebookZipItem();

						// Uses the same stray-entry rule as deleteZipSrc: non-archive entries with
						// names longer than three characters are deleted before the loop moves on.
						if (fOrd.isDirectory() || fOrd.getName().length() <= 2
								|| !fOrd.getName().contains(".src"))
						{
							if (fOrd.getName().length() > 3)
							{
								UrlUtil.DeleteFile(fOrd);
							}
							continue;
						}
						else
						{
							// Unlike deleteZipSrc, this keeps the unpacked-style name;
							// checkSd_Flash_DataSub derives the original name and the version from
							// it.
							String ebookName = getZipFIleUtil
									.GetunzipFileName(ebookZipSrcfdPath,
											fOrd.getName());

							if (ebookName.equals(""))
							{
								continue;
							}
							unzipitem.zipFileName = fOrd.getName();

							// 先查flash目录，结果为0表示已有该书且无需更新
							int return_int = checkSd_Flash_DataSub(
									ebookName, flashsubName,
									unzipitem);

							// A result of 0 from the primary directory ends the check for this
							// archive; otherwise the secondary result, when there is one, replaces
							// it. For example, primary 2 and secondary 0 gives 0, so the archive
							// is skipped. Primary 1 with no secondary path stays 1, so it is
							// added. -1 from both stays below zero and is skipped.
							if (return_int != 0)
							{
								if (sd_sub_avilible)
								{
									return_int = checkSd_Flash_DataSub(ebookName,
											ebookZipTofdPath, unzipitem);
								}
								if (return_int > 0)
								{
									// zipPath records the source directory, which together with
									// zipFileName locates the archive.
									unzipitem.zipPath = ebookZipSrcfdPath;
									myebookziplist.add(unzipitem);
								}
							}
						}
					}

				}
			}
		}
		catch (Exception e)
		{

		}
		// Any exception during the scan is swallowed, so the caller receives whatever was
		// collected up to that point, possibly an empty list.
		return myebookziplist;
	}

	/**
	 * 判断sd_or_flashdata_sub里 是否已有该书，或需要更新
	 * @param zip_ebookName
	 * @param sd_or_flashdata_sub
	 * @param ebookzipitem
	 * @return -1：名字无效  0：已有该书  1：旧版本已删除  2：目录中没有该书
	 */
	static int checkSd_Flash_DataSub(String zip_ebookName, String sd_or_flashdata_sub,
			ebookZipItem ebookzipitem)
	{
		// The result stays -1 both for an unparseable name and for a target directory that does
		// not exist.
		int retrn_int = -1;;
		String zip_orgebookName = getZipFIleUtil.GetebookOriName(zip_ebookName);
		int zip_VersionCode = getZipFIleUtil.GetunVersionCode(zip_ebookName);
		if(zip_orgebookName.equals("")||zip_VersionCode < 0)
		{
             return   retrn_int;        //压缩包名无效
		}
		else
		{
              retrn_int = -1;
			  // The item's fields are filled before the directory is inspected, so the item
			  // carries the parsed name and version even when the result ends up 0 or -1.
			  ebookzipitem.ebookZipName = zip_ebookName;
			  ebookzipitem.ebookorgName =  zip_orgebookName;
			  ebookzipitem.ebookversion = zip_VersionCode;
			  
			  File dir_dataFile = new File(sd_or_flashdata_sub);
			  if(dir_dataFile.exists())
			  {
				  File[]  fileList = dir_dataFile.listFiles();
				  // The result starts at 2, so an existing but empty directory, or one with no
				  // matching subdirectory, reports the book as absent.
				  retrn_int = 2;
				  for (File fOrd : fileList)
				  {
					  
					  // Only subdirectories are considered; plain files in the target directory
					  // are neither matched nor deleted.
					  if(fOrd.isDirectory())
					  {
						  String fileNameStr = fOrd.getName();
						  // Matching is by substring, and each match overwrites the result, so
						  // when several directories match, the last one listed decides.
						  if(fileNameStr.contains(zip_orgebookName))
						  {
							 retrn_int = 0;
							 int subVersionCode = getZipFIleUtil.GetunVersionCode(fileNameStr);
							 //压缩包版本比已有目录高出10以上，删除旧目录
							 if(zip_VersionCode-subVersionCode>=10)
							 {
								 UrlUtil.DeleteFile(new File(sd_or_flashdata_sub+"/"+fileNameStr));    
								 retrn_int = 1;
							 }      
						  }
						  else
						  {
							  // Checking any book also deletes every non-matching subdirectory
							  // whose name is 3 to 7 characters long.
							  if((fileNameStr.length() < 8 && fileNameStr.length() > 2))
							  {
								  UrlUtil.DeleteFile(fOrd);		
							  }							
						  }
						  
					  }
				  }
			  }
		}
		return  retrn_int;
	}
	
	public static int doUnzipEbookFile(String ebookZipSrcfdName, String ebookZipTofdName,
			String SD_FlashName,String suggerstSubname)
	{
		return 0;
	}
	
	public static int doUnzipEbookFile2(String ebookZipSrcfdName, String ebookZipTofdName,
			String SD_FlashName,String suggerstSubname)
	{
		return 0;
	}

}
